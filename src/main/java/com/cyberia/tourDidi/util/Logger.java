/*
 * Writes every message under one tag through android.util.Log, building the text with format. The
 * level methods differ only in which Log call they make.
 */
package com.cyberia.tourDidi.util;

import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;
import java.util.IllegalFormatException;

/**
 * 日志工具：包装 android.util.Log，消息按 String.format 的格式与参数拼出。
 * 格式里没有占位符时，参数接在消息后面。
 */
public class Logger {

    private static final String TAG = "tourDidi";

    private static String format(String format, Object... args) {
        // With no arguments the format text is returned unchanged, and a null format becomes
        // "null".
        if (args == null || args.length == 0) {
            return String.valueOf(format);
        }
        if (format != null && format.contains("%")) {
            try {
                return String.format(format, args);
            } catch (IllegalFormatException e) {
                // 格式写错时照原样输出，不让日志打断调用方
            }
        }
        // This line is reached when there is no placeholder or the format fails. Example:
        // format("Saved", 3, "x") gives "Saved 3 x", and "%d" given a String argument also ends
        // here.
        return format + " " + TextUtils.join(" ", Arrays.asList(args));
    }

    public static void debug(String format, Object... args) {
        Log.d(TAG, format(format, args));
    }

    public static void info(String format, Object... args) {
        Log.i(TAG, format(format, args));
    }

    public static void warn(String format, Object... args) {
        Log.w(TAG, format(format, args));
    }

    public static void error(String format, Object... args) {
        Log.e(TAG, format(format, args));
    }

    public static void error(Throwable t, String format, Object... args) {
        // The throwable goes to Log.e itself, so its stack trace is logged along with the message.
        Log.e(TAG, format(format, args), t);
    }
}
