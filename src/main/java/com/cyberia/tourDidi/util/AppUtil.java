/*
 * Wraps Toast.makeText with LENGTH_SHORT and shows the toast at once with the given context.
 */
package com.cyberia.tourDidi.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 应用级小工具。
 */
public class AppUtil {

    /** 短暂提示一条文字。 */
    public static void quickToast(String text, Context context) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
