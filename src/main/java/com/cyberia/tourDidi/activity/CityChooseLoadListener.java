/*
 * Passes the loaded city list to showCities, which fills the list view.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;

/**
 * Lists the cities that can be chosen.
 */
class CityChooseLoadListener implements Response.Listener<CityChooseActivityGuide.CityResponse> {
    final CityChooseActivityGuide activity;

    CityChooseLoadListener(CityChooseActivityGuide activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(CityChooseActivityGuide.CityResponse response) {
        activity.showCities(response.list);
    }
}
