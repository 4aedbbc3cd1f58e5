/*
 * Handles a failed splash image download: it logs the Volley error, then hands it to ErrorHandler.
 * No image or splash list is saved in this case.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.util.Logger;

class GuideSplashImageErrorListener implements Response.ErrorListener {

    final GuideSplashActivityGuide activity;

    GuideSplashImageErrorListener(final GuideSplashActivityGuide activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.error(error, "onErrorResponse");
        ErrorHandler.handle(activity.activity, error);
    }
}
