/*
 * Wraps AMap location updates for one caller at a time: requestLocation stops any earlier request,
 * builds a listener and a timeout task, then asks LocationManagerProxy for updates. Each result
 * cancels the pending timeout, stops a one-shot request, and becomes the app's Location with its
 * city. The timeout task and the listener both end through stop, which shares the handler and
 * manager fields with them.
 */
package com.cyberia.tourDidi.data;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.cyberia.tourDidi.model.Location;

/**
 * 用高德定位取当前位置，结果（或超时、失败）交给 LocationCallback。
 */
public class LocationHelper {
    /**
     * 15 seconds, used only when withTimeout is true.
     */
    private static final long TIMEOUT_MILLIS = 15000;

    /** 定位结果的回调。 */
    public interface LocationCallback {
        void onLocationReceived(Location location);

        void onLocationTimeout();

        void onLocationError();
    }

    private final Context context;
    /**
     * Bound to the main looper, so the timeout callback runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationManagerProxy locationManager;
    private AMapLocationListener locationListener;
    private Runnable timeoutTask;

    public LocationHelper(Context context) {
        this.context = context;
    }

    /**
     * 开始定位。once 为 true 时只定位一次；withTimeout 为 true 时超时未定到位就停下并回调 onLocationTimeout。
     */
    public void requestLocation(final LocationCallback callback, final boolean once, boolean withTimeout) {
        // Clears any earlier request so that its listener and timeout cannot fire for this one.
        stop();
        locationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Any result, even null, ends the wait, so the timeout cannot follow a delivered
                // result.
                handler.removeCallbacks(timeoutTask);
                if (once) {
                    // Stopped before the callback, so a caller may start a new request from inside
                    // it.
                    stop();
                }
                // A null result is reported as an error.
                if (aMapLocation == null) {
                    callback.onLocationError();
                    return;
                }
                Location location = new Location(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                location.city = aMapLocation.getCity();
                callback.onLocationReceived(location);
            }

            @Override
            public void onLocationChanged(android.location.Location location) {
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                stop();
                callback.onLocationTimeout();
            }
        };
        if (withTimeout) {
            // Without a timeout, a one-shot request waits until a result arrives or stop is
            // called.
            handler.postDelayed(timeoutTask, TIMEOUT_MILLIS);
        }
        // In continuous mode, updates are requested every 2000 ms and at least 10 m apart.
        locationManager = LocationManagerProxy.getInstance(context);
        // minTime -1 表示只定位一次
        locationManager.requestLocationData("lbs", once ? -1 : 2000, 10, locationListener);
    }

    /** 停止定位，不再回调。 */
    public void stop() {
        // Runs even when no request is active, and removes only this helper's own timeout.
        handler.removeCallbacks(timeoutTask);
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
            // The manager is destroyed and dropped here; requestLocation obtains a new one.
            locationManager.destory();
            locationManager = null;
        }
    }
}
