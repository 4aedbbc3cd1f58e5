/*
 * When a time-modify request fails, ends GuiderTimeManageActivity's loading state and shows the
 * modify_time_error tip. It then passes the error to ErrorHandler. The activity stays open with
 * its selections kept.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.util.ErrorHandler;

class TimeModifyErrorListener implements Response.ErrorListener {

    final GuiderTimeManageActivity activity;

    TimeModifyErrorListener(GuiderTimeManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.hideLoading();
        activity.showTips(activity.getResources().getString(R.string.modify_time_error));
        ErrorHandler.handle(activity.activity, error);
    }
}
