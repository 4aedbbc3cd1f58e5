/*
 * Volley error callback for a load started by the profile edit screen. It logs the failure with
 * the request URL given at construction, then passes the error to the shared ErrorHandler.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.VolleyError;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.util.Logger;

class ScenicLoadErrorListener implements com.android.volley.Response.ErrorListener {
    final GuiderEditActivity activity;
    /**
     * Request URL, kept only so the log line names the request that failed.
     */
    final String url;

    ScenicLoadErrorListener(GuiderEditActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.error(error, "Error loading scenic details from %s", url);
        ErrorHandler.handle(activity.activity, error);
    }
}
