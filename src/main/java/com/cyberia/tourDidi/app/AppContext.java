/*
 * Keeps the running Application in a static field set in onCreate; getInstance returns null until
 * onCreate has run.
 */
package com.cyberia.tourDidi.app;

import android.app.Application;

/**
 * 应用对象，供没有 Activity 的地方取全局 Context；清单里 application 的 name 指向它。
 */
public class AppContext extends Application {
    private static AppContext instance;

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
