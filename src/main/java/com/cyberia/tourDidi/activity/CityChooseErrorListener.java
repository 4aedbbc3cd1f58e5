/*
 * Handles a failed city-list request by hiding the loading spinner and passing the error to
 * ErrorHandler.
 */
package com.cyberia.tourDidi.activity;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.util.ErrorHandler;

/**
 * The city list could not be loaded: the spinner goes and the error is shown.
 */
class CityChooseErrorListener implements Response.ErrorListener {
    final CityChooseActivityGuide activity;

    CityChooseErrorListener(CityChooseActivityGuide activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.loadingView.setVisibility(View.GONE);
        ErrorHandler.handle(activity, error);
    }
}
