/*
 * Volley error callback for posting a comment in AddRouteActivity: it logs the error, lets the
 * activity react through onPostCommentFailed, and then passes the error to ErrorHandler with the
 * activity's own activity field as context.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.util.Logger;

class AddRoutePostCommentErrorListener implements Response.ErrorListener {

    final AddRouteActivity activity;

    AddRoutePostCommentErrorListener(AddRouteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.error(error, "Error post new comment, error=%s", error);
        activity.onPostCommentFailed();
        ErrorHandler.handle(activity.activity, error);
    }

}
