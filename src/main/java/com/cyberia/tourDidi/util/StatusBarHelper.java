/*
 * Adds flags to a view's system UI visibility through one shared instance, keeping any flags the
 * view already had.
 */
package com.cyberia.tourDidi.util;

import android.view.View;

/**
 * 状态栏样式：让视图所在窗口的状态栏使用深色图标（配合应用的浅色标题栏），
 * 并保持布局稳定。窗口里任一视图设置的系统栏标志都会作用到整个窗口。
 */
public class StatusBarHelper {

    private static final StatusBarHelper INSTANCE = new StatusBarHelper();

    public static StatusBarHelper getInstance() {
        return INSTANCE;
    }

    public void apply(View view) {
        // The light-status-bar flag only takes effect from API 23 on; older systems ignore it.
        view.setSystemUiVisibility(view.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
