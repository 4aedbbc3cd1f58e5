/*
 * Error callback for the guide detail request in GuiderMyHourlyActivity.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.util.ErrorHandler;

/**
 *  error响应的监听器
 *
 */
class GuiderMyHourlyDetailErrorListener implements Response.ErrorListener {
    final GuiderMyHourlyActivity activity;

    GuiderMyHourlyDetailErrorListener(GuiderMyHourlyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Clearing guiderDetail means the activity does not keep a detail from an earlier
        // successful load once this request fails.
        activity.guiderDetail = null;
        ErrorHandler.handle(activity.activity, error);
    }
}
