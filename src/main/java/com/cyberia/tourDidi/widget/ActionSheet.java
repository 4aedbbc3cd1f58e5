/*
 * A bottom sheet that adds nothing to BottomPopupWindow; the activity and content go straight to
 * its constructor.
 */
package com.cyberia.tourDidi.widget;

import android.app.Activity;
import android.view.View;

/**
 * 底部操作菜单：从屏幕底部弹出的对话框，内容由调用者放入。
 */
public class ActionSheet extends BottomPopupWindow {

    public ActionSheet(Activity activity, View content) {
        super(activity, content);
    }
}
