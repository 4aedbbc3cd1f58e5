/*
 * Success callback for saving the hourly wage. A successful save leads straight into
 * activity.requestUserInfo(), and nothing else is read from the response.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.cyberia.tourDidi.model.ApiResponse;

class GuiderMyHourlySaveListener implements Response.Listener<ApiResponse> {
    final GuiderMyHourlyActivity activity;

    GuiderMyHourlySaveListener(GuiderMyHourlyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ApiResponse response) {
        activity.requestUserInfo();
    }
}
