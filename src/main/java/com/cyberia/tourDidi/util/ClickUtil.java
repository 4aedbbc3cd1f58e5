/*
 * Accepts a click only if 500 ms have passed since the last accepted one, measured with
 * elapsedRealtime so wall-clock changes do not matter.
 */
package com.cyberia.tourDidi.util;

import android.os.SystemClock;

/**
 * 防连点：距上一次被接受的点击不足 CLICK_INTERVAL 毫秒的点击算作连点。
 */
public class ClickUtil {

    private static final long CLICK_INTERVAL = 500;
    private static long lastClickTime;

    /** 是连点则返回 true（调用方应丢弃这次点击）；否则记下这次点击的时间。 */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // A rejected tap does not move the timer, so of taps at 0, 300 and 600 ms the first and
        // third pass.
        if (lastClickTime != 0 && now - lastClickTime < CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
