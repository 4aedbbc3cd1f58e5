/*
 * Volley error callback for a login-screen request. It logs the error and hides the loading
 * indicator so the screen can be used again. It then hands the error and the activity to
 * ErrorHandler.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.util.Logger;

class LoginRequestErrorListener implements Response.ErrorListener {

    final GuideLoginActivity activity;

    LoginRequestErrorListener(GuideLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.error(error, "onErrorResponse");

        activity.hideLoading();

        ErrorHandler.handle(activity.activity, error);
    }

}
