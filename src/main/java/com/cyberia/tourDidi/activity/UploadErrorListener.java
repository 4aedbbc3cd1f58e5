/*
 * Shows the upload_error image tip on InformationInputActivity when an upload fails. It then
 * passes the Volley error to ErrorHandler with activity.activity as the context; nothing is
 * retried.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.util.ErrorHandler;

class UploadErrorListener implements Response.ErrorListener {

    final InformationInputActivity activity;

    UploadErrorListener(InformationInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.showImgTips(activity.getResources().getString(R.string.upload_error));
        ErrorHandler.handle(activity.activity, error);
    }
}
