/*
 * Volley success callback for a feedback submit. It logs the response, hides the progress view and
 * shows a success toast, and it leaves the feedback activity open.
 */
package com.cyberia.tourDidi.activity;

import android.view.View;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.model.ApiResponse;
import com.cyberia.tourDidi.util.Logger;
import com.cyberia.tourDidi.util.ToastUtil;

class FeedBackSuccessListener implements com.android.volley.Response.Listener<ApiResponse> {
    final GuiderFeedBackActivity activity;

    FeedBackSuccessListener(GuiderFeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ApiResponse response) {
        // The response body is never checked, so any parsed ApiResponse counts as success.
        Logger.info("onResponse, response: " + response);
        activity.progressView.setVisibility(View.GONE);
        ToastUtil.show(activity.activity, activity.getResources().getString(R.string.feedback_success));
    }
}
