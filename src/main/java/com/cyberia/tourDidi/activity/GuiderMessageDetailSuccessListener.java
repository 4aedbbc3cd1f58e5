/*
 * Marks a successful request by setting the activity result to RESULT_OK, which the starting
 * activity receives when this one finishes. The matching error callback sets RESULT_CANCELED
 * instead.
 */
package com.cyberia.tourDidi.activity;

import android.app.Activity;

import com.android.volley.Response;
import com.cyberia.tourDidi.model.ApiResponse;

/**
 * 请求成功的回调
 *
 */
class GuiderMessageDetailSuccessListener implements Response.Listener<ApiResponse> {

    final GuiderMessageDetailActivity activity;

    GuiderMessageDetailSuccessListener(GuiderMessageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ApiResponse response) {
        activity.setResult(Activity.RESULT_OK);
    }
}
