/*
 * Ignores errors from the zone route request, so the count text keeps whatever it showed before.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class GuideZoneErrorListener implements Response.ErrorListener {

    final GuideZoneActivity activity;

    GuideZoneErrorListener(final GuideZoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
