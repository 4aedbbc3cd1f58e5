/*
 * Shows toasts. Every overload ends in show(context, duration, text).
 */
package com.cyberia.tourDidi.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 弹出短提示（Toast）。
 */
public class ToastUtil {

    public static void show(Context context, int duration, String text) {
        Toast.makeText(context, text, duration).show();
    }

    public static void show(Context context, String text) {
        show(context, Toast.LENGTH_SHORT, text);
    }

    /**
     * The id is resolved with getString, so it must point to a string resource. The toast is then
     * shown as LENGTH_SHORT.
     */
    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }
}
