/*
 * Error callback for the document submission from GuideAuthenticationChange. It first clears the
 * loading indicator so the screen is not left waiting, then shows the upload-error tip and passes
 * the error to ErrorHandler.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.util.ErrorHandler;

class AuthErrorListener implements Response.ErrorListener {

    final GuideAuthenticationChange activity;

    AuthErrorListener(GuideAuthenticationChange activity) {

        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        activity.hideLoading();
        activity.showTips(activity.getResources().getString(R.string.documents_according_upload_error));
        ErrorHandler.handle(activity.activity, error);
    }

}
