/*
 * Returns the location last stored in ErrorHandler.cachedLocation. Otherwise it builds a fresh
 * Location(0, 0) on every call, so callers never receive null.
 */
package com.cyberia.tourDidi.util;

import android.content.Context;

import com.cyberia.tourDidi.model.Location;

/**
 * 读取应用最近一次得到的位置（首页定位后存在 ErrorHandler.cachedLocation）。
 */
public class LocationHelper {

    /** 最近的位置；还没有定位过时返回一个没有城市的空位置。 */
    public static Location getLocation(Context context) {
        if (ErrorHandler.cachedLocation != null) {
            return ErrorHandler.cachedLocation;
        }
        return new Location(0, 0);
    }
}
