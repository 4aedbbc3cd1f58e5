/*
 * Receives the outcome of the location request that GuideHomeFragment.reloadData starts, and then
 * starts the home screen's data loads. A received location is stored in the fragment and in
 * ErrorHandler.cachedLocation. A timeout or error puts fixed default coordinates and city names in
 * those same fields. Each path then loads banners, the middle list and routes with the cache
 * enabled.
 */
package com.cyberia.tourDidi.fragment;

import com.cyberia.tourDidi.activity.GuideIndexActivity;
import com.cyberia.tourDidi.data.LocationHelper;
import com.cyberia.tourDidi.model.Location;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.util.Logger;

class GuideLocationCallback implements LocationHelper.LocationCallback {
    final GuideHomeFragment fragment;

    GuideLocationCallback(GuideHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLocationReceived(Location location) {
        Logger.debug("onReceivedLocation, location=%s", location);
        // Both fragment fields now point to the same Location object, so a change made through one
        // is seen through the other.
        fragment.location = location;
        fragment.currentLocation = location;
        // The cached copy is a new object holding the coordinates and both city names, separate
        // from the fragment's location.
        ErrorHandler.cachedLocation = new Location(location.latitude, location.longitude);
        ErrorHandler.cachedLocation.city = location.city;
        ErrorHandler.cachedLocation.city_en = location.city_en;
        Logger.info("-------", "onReceivedLocation--");
        fragment.loadBanners();
        fragment.loadMiddleList();
        fragment.loadRoutes(false);
        // The nearby-scenic request runs only for a signed-in user whose type is not 0; the user's
        // uid is sent as its id.
        if (fragment.user != null && fragment.user.type != 0) {
            fragment.loadNearbyScenic(fragment.user.uid);
        }
    }

    @Override
    public void onLocationTimeout() {
        Logger.debug("onLocationTimeout");

        // The host activity must be a GuideIndexActivity; any other host makes this cast throw
        // ClassCastException. The activity is asked to show its location picker.
        GuideIndexActivity activity = (GuideIndexActivity) fragment.getActivity();
        activity.showScenicSelectLocation();

        fragment.location = null;

        // Each fallback gets its own new Location, so the three fields do not share an object as
        // they do on a received location.
        fragment.location = new Location(39.908815, 116.397228);
        fragment.currentLocation = new Location(39.908815, 116.397228);
        ErrorHandler.cachedLocation = new Location(39.908815, 116.397228);
        ErrorHandler.cachedLocation.city = "北京";
        ErrorHandler.cachedLocation.city_en = "beijing";

        fragment.loadBanners();
        fragment.loadRoutes(false);
        fragment.loadMiddleList();
    }

    @Override
    public void onLocationError() {
        // Same fallback as on a timeout, but no location picker is shown.
        fragment.location = null;
        fragment.location = new Location(39.908815, 116.397228);
        fragment.currentLocation = new Location(39.908815, 116.397228);
        ErrorHandler.cachedLocation = new Location(39.908815, 116.397228);
        ErrorHandler.cachedLocation.city = "北京";
        ErrorHandler.cachedLocation.city_en = "beijing";

        fragment.loadBanners();
        fragment.loadMiddleList();

        Logger.debug("Location on location error..");
        fragment.loadRoutes(false);
    }
}
