/*
 * When an upload request from the authentication screen fails, shows the upload-error tip and then
 * passes the error to ErrorHandler for the shared handling.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.util.ErrorHandler;

class AuthActivityErrorListener implements Response.ErrorListener {

    final GuideAuthenticationActivity activity;

    AuthActivityErrorListener(GuideAuthenticationActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.showTips(activity.getResources().getString(R.string.documents_according_upload_error));
        ErrorHandler.handle(activity.activity, error);
    }

}
