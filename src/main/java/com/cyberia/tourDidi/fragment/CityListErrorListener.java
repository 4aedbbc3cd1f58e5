/*
 * Logs a failed city-list request and sets cityLoadFailed, so the next tap on the action bar's
 * left text calls loadCityList again instead of toggling a popup.
 */
package com.cyberia.tourDidi.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.util.Logger;

class CityListErrorListener implements Response.ErrorListener {
    final DiscoverLandmarkFragment fragment;

    CityListErrorListener(DiscoverLandmarkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.info("load city list error : %s", new Object[]{error.toString()});
        this.fragment.cityLoadFailed = true;
    }
}
