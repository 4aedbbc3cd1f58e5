/*
 * On a failed login request, it hides loading and logs the error. It then lets the activity react
 * through handleLoginError before passing the error to ErrorHandler, so the screen's own handling
 * runs first.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.util.Logger;

class UserLoginErrorListener implements Response.ErrorListener {

    final GuideLoginActivity activity;

    UserLoginErrorListener(GuideLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.hideLoading();
        Logger.error(error, "onErrorResponse");

        activity.handleLoginError(error);

        ErrorHandler.handle(activity.activity, error);
    }

}
