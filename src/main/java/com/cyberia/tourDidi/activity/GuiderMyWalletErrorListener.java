/*
 * Volley error callback for GuiderMyWalletActivity. It logs the failure together with the request
 * url given at construction, then hands the error to ErrorHandler.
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
class GuiderMyWalletErrorListener implements Response.ErrorListener {

    final GuiderMyWalletActivity activity;
    /**
     * Request url, kept only so the log line can say which request failed.
     */
    final String url;

    GuiderMyWalletErrorListener(GuiderMyWalletActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.error(error, "Error loading scenic details from %s", url);
        ErrorHandler.handle(activity.activity, error);
    }
}
