/*
 * Generic error callback for GuiderMyHourlyActivity requests. It logs the error, then leaves the
 * user-facing handling to ErrorHandler with the activity's own activity field as context.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.util.Logger;

/**
 * error响应的监听器
 *
 */
class GuiderMyHourlyErrorListener implements Response.ErrorListener {
    final GuiderMyHourlyActivity activity;

    GuiderMyHourlyErrorListener(GuiderMyHourlyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.error(error, "onErrorResponse");
        ErrorHandler.handle(activity.activity, error);
    }
}
