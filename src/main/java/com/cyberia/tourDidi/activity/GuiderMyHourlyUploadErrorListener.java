/*
 * Error callback for uploading the hourly wage. It shows the hourly_wage_upload_error tip in the
 * activity, then passes the same error on to ErrorHandler.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.util.ErrorHandler;

/**
 *  error响应的监听器
 *
 */
class GuiderMyHourlyUploadErrorListener implements Response.ErrorListener {
    final GuiderMyHourlyActivity activity;

    GuiderMyHourlyUploadErrorListener(GuiderMyHourlyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.showTips(activity.getResources().getString(R.string.hourly_wage_upload_error));
        ErrorHandler.handle(activity.activity, error);
    }
}
