/*
 * Error callback for a route edit post. It logs the error, reports the failure to the activity
 * through onUploadFailed, and then passes the error to ErrorHandler.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.util.Logger;

class EditRouteCommentErrorListener implements Response.ErrorListener {

    final GuideEditRouteActivity activity;

    EditRouteCommentErrorListener(GuideEditRouteActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.error(error, "Error post new comment, error=%s", error);
        activity.onUploadFailed();
        ErrorHandler.handle(activity.activity, error);
    }

}
