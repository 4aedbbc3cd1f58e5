/*
 * Hides the loading view and passes the failed code or reset request to ErrorHandler. Hiding is
 * done even for the code request, which showed none.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.util.ErrorHandler;

/**
 * A failed code or password request: the loading view goes and the error is shown.
 */
class FindPasswordErrorListener implements Response.ErrorListener {
    final FindPasswordActivity activity;

    FindPasswordErrorListener(FindPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.hideLoading();
        ErrorHandler.handle(activity, error);
    }
}
