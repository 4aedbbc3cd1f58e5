/*
 * Volley error callback for a post from the image-adding screen. It logs the error, clears the
 * activity's upload state through resetUploadState, and then passes the error to the shared
 * ErrorHandler.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.VolleyError;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.util.Logger;

class CommentPostErrorListener implements com.android.volley.Response.ErrorListener {
    final GuiderAddImgActivity activity;

    CommentPostErrorListener(GuiderAddImgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.error(error, "Error post new comment, error=%s", error);
        activity.resetUploadState();
        ErrorHandler.handle(activity.activity, error);
    }
}
