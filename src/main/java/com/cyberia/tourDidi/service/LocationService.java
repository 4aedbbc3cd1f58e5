/*
 * A started service that takes a hand-picked city, stores it in the shared static
 * ErrorHandler.cachedLocation and then stops itself; it keeps no state of its own and does not
 * bind.
 */
package com.cyberia.tourDidi.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cyberia.tourDidi.model.Location;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.util.Logger;

/**
 * Keeps the app's current location. Action "com.cyberia.tourDidi.action.UPDATE_LOCATION" with a
 * Location in "extra_coordinates" (a city chosen by hand) replaces it, so later location reads
 * use that city.
 */
public class LocationService extends Service {

    public static final String ACTION_UPDATE_LOCATION = "com.cyberia.tourDidi.action.UPDATE_LOCATION";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_UPDATE_LOCATION.equals(intent.getAction())) {
            Location location = intent.getParcelableExtra("extra_coordinates");
            if (location != null) {
                // Other code reads this static field; an intent without the extra leaves the old
                // location unchanged.
                ErrorHandler.cachedLocation = location;
                Logger.debug("Location updated to %s", location);
            }
        }
        // Stopping with startId lets a newer pending start keep the service alive, and
        // START_NOT_STICKY means it is not restarted after being killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
