/*
 * Handles a successful hourly wage upload from InformationInputActivity by reloading the user
 * info, whatever the response body says.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.cyberia.tourDidi.model.ApiResponse;

class HourlyPaySuccessListener implements Response.Listener<ApiResponse> {
    final InformationInputActivity activity;

    HourlyPaySuccessListener(InformationInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ApiResponse response) {
        // As after the form's own submit, the saved wage is followed by fresh user info.
        activity.loadUserInfo();
    }
}
