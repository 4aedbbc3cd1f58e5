/*
 * Only forwards to AppBootstrap.init; all setup work happens there.
 */
package com.cyberia.tourDidi.app;

import com.cyberia.tourDidi.data.AppBootstrap;

/**
 * 启动时的一次性准备：数据层（请求队列、图片加载器）。
 */
public class AppInitializer {

    public static void initialize() {
        AppBootstrap.init();
    }
}
