package com.cyberia.tourDidi.activity;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.util.ErrorHandler;

/**
 * 请求失败的回调
 *
 */
class GuiderMessageDetailErrorListener implements Response.ErrorListener {

    final GuiderMessageDetailActivity activity;

    GuiderMessageDetailErrorListener(GuiderMessageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The message was not marked read, so the caller is not told to reload.
        activity.setResult(Activity.RESULT_CANCELED);
        ErrorHandler.handle(activity.activity, error);
    }
}
