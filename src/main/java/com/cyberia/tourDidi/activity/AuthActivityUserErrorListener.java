/*
 * Error callback for the user request made from the authentication screen. It logs the error and
 * hands it to ErrorHandler, and shows no tip of its own.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.util.Logger;

class AuthActivityUserErrorListener implements Response.ErrorListener {

    final GuideAuthenticationActivity activity;

    AuthActivityUserErrorListener(GuideAuthenticationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.error(error, "onErrorResponse");
        ErrorHandler.handle(activity.activity, error);
    }

}
