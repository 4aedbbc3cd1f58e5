// Stand-in for the AMap location SDK: the device's location. A request is answered with one fix,
// on the main looper, read from the System property "amap.location" ("latitude,longitude"), its
// city from "amap.location.city" ("" when unset); while "amap.location" is unset the device has no
// fix and reports nothing.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {
    private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy();
    }

    /**
     * One fix is posted whatever minTime and minDistance say, where AMap keeps reporting every
     * minTime ms while it is positive.
     */
    public void requestLocationData(final String provider, long minTime, float minDistance, final AMapLocationListener listener) {
        listeners.add(listener);
        final String setting = System.getProperty("amap.location");
        if (setting == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!listeners.contains(listener)) {
                    return;
                }
                String[] latLng = setting.split(",");
                AMapLocation fix = new AMapLocation(provider);
                fix.setLatitude(Double.parseDouble(latLng[0].trim()));
                fix.setLongitude(Double.parseDouble(latLng[1].trim()));
                fix.setCity(System.getProperty("amap.location.city", ""));
                fix.setTime(System.currentTimeMillis());
                listener.onLocationChanged(fix);
            }
        });
    }

    public void removeUpdates(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void destory() {
        listeners.clear();
    }
}
