/*
 * Error callback for the time management detail request. The view is switched to failedState, the
 * stored detail is dropped, and ErrorHandler then handles the error.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.util.ErrorHandler;

/**
 * error响应的监听器
 *
 */
class GuiderTimeManageErrorListener implements Response.ErrorListener {
    final GuiderTimeManageActivity activity;

    GuiderTimeManageErrorListener(GuiderTimeManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        GuiderTimeManageActivity.refreshTimeView(activity, activity.failedState);
        activity.guiderDetail = null;
        ErrorHandler.handle(activity.activity, error);
    }
}
