/*
 * Image loader callback that saves the finished splash bitmap through FileUtil; imageUri and view
 * are ignored, and failed or cancelled loads fall to the library's empty defaults and save
 * nothing.
 */
package com.cyberia.tourDidi.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.cyberia.tourDidi.util.FileUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Keeps a downloaded splash image, so the next start shows it.
 */
class SplashImageLoadListener extends SimpleImageLoadingListener {

    final SplashActivity activity;

    SplashImageLoadListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        FileUtil.saveSplashImage(activity.getApplicationContext(), loadedImage, null);
    }
}
