/*
 * Converts dp to pixels, reads the screen width and hides the soft keyboard, all through the
 * context's resources and services.
 */
package com.cyberia.tourDidi.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 尺寸换算与屏幕、软键盘相关的小工具。
 */
public class DensityUtil {

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to nearest, so 3 dp at density 1.5 gives 4.5 + 0.5 = 5
        // instead of 4.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** 收起 view 所在窗口的软键盘。 */
    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
