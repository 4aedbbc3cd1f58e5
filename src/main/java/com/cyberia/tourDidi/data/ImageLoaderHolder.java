/*
 * Lazy singleton that initializes the shared Universal Image Loader once, with its default
 * configuration built on the application context, and then hands it out.
 */
package com.cyberia.tourDidi.data;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.cyberia.tourDidi.app.AppContext;

/**
 * 持有 Universal Image Loader，第一次取用时用应用 Context 初始化一次。
 */
public class ImageLoaderHolder {
    private static ImageLoaderHolder instance;

    private final ImageLoader imageLoader;

    private ImageLoaderHolder() {
        imageLoader = ImageLoader.getInstance();
        // AppContext.getInstance() must already be set at the first getInstance call, because the
        // configuration is built from it here.
        imageLoader.init(ImageLoaderConfiguration.createDefault(AppContext.getInstance()));
    }

    /**
     * synchronized so that two concurrent first calls cannot run init twice.
     */
    public static synchronized ImageLoaderHolder getInstance() {
        if (instance == null) {
            instance = new ImageLoaderHolder();
        }
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
