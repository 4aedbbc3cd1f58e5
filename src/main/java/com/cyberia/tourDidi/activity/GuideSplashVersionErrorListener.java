/*
 * A failed version check never holds up start-up. The splash moves on to the index screen before
 * the error is logged, and the error is never shown to the user.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.util.Logger;

class GuideSplashVersionErrorListener implements Response.ErrorListener {

    final GuideSplashActivityGuide activity;

    GuideSplashVersionErrorListener(final GuideSplashActivityGuide activity) {
        this.activity = activity;
    }

    // In case of error, just jump to index action
    @Override
    public void onErrorResponse(VolleyError error) {
        activity.goToIndex();
        Logger.error(error, "onErrorResponse when checking new version");
    }
}
