/*
 * Forces creation of the request queue and image loader singletons; both are lazy, so repeat calls
 * return the existing ones.
 */
package com.cyberia.tourDidi.data;

/**
 * 准备数据层：请求队列和图片加载器，重复调用无副作用。
 */
public class AppBootstrap {

    public static void init() {
        RequestManager.getInstance();
        ImageLoaderHolder.getInstance();
    }
}
