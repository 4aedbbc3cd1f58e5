/*
 * Volley success callback that ends a route post on the given GuideBaseActivity; the response body
 * itself is not read.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.cyberia.tourDidi.model.ApiResponse;
import com.cyberia.tourDidi.util.ToastUtil;

/**
 * A route was added or saved: hides the progress, says so and closes the screen.
 */
class RoutePostSuccessListener implements Response.Listener<ApiResponse> {

    final GuideBaseActivity activity;
    final int messageId;

    RoutePostSuccessListener(GuideBaseActivity activity, int messageId) {
        this.activity = activity;
        this.messageId = messageId;
    }

    @Override
    public void onResponse(ApiResponse response) {
        activity.hideLoading();
        ToastUtil.show(activity, messageId);
        // The result is set before finish so the caller's onActivityResult sees RESULT_OK.
        activity.setResult(GuideBaseActivity.RESULT_OK);
        activity.finish();
    }
}
