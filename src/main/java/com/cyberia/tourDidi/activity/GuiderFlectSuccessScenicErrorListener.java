/*
 * Volley error callback for GuiderFlectSuccessActivity. It logs the failure together with the
 * request url given at construction, then hands the error to ErrorHandler with the activity's
 * activity field as context.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.util.Logger;

/**
 * 导游成功加载景点error监听
 *
 */
class GuiderFlectSuccessScenicErrorListener implements Response.ErrorListener {

    final GuiderFlectSuccessActivity activity;
    /**
     * Request url, kept only so the log line can say which request failed.
     */
    final String url;

    GuiderFlectSuccessScenicErrorListener(GuiderFlectSuccessActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.error(error, "Error loading scenic details from %s", url);
        ErrorHandler.handle(activity.activity, error);
    }
}
