/*
 * Passes errors from a splash screen request to ErrorHandler with the splash activity, without
 * logging them or changing the screen.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.util.ErrorHandler;

class GuideSplashErrorListener implements Response.ErrorListener {

    final GuideSplashActivityGuide activity;

    GuideSplashErrorListener(final GuideSplashActivityGuide activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ErrorHandler.handle(activity.activity, error);
    }
}
