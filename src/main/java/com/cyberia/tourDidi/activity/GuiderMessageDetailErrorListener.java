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
        // The result is RESULT_OK here, as on success, so the caller receives the same code either
        // way.
        activity.setResult(Activity.RESULT_OK);
        ErrorHandler.handle(activity.activity, error);
    }
}
