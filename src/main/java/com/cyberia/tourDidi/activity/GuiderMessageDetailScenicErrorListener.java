/*
 * Volley error callback for GuiderMessageDetailActivity. It logs the failure together with the
 * request url given at construction, then hands the error to ErrorHandler with the activity's
 * activity field as context.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.util.Logger;

/**
 * 加载景点error监听
 *
 */
class GuiderMessageDetailScenicErrorListener implements Response.ErrorListener {

    final GuiderMessageDetailActivity activity;
    /**
     * Request url, kept only so the log line can say which request failed.
     */
    final String url;

    GuiderMessageDetailScenicErrorListener(GuiderMessageDetailActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.error(error, "Error loading scenic details from %s", url);
        ErrorHandler.handle(activity.activity, error);
    }
}
