/*
 * Volley error callback for the feedback screen's submit. It logs the error, hides the progress
 * view, shows a feedback-failed toast and passes the error to the shared ErrorHandler.
 */
package com.cyberia.tourDidi.activity;

import android.view.View;

import com.android.volley.VolleyError;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.util.Logger;
import com.cyberia.tourDidi.util.ToastUtil;

class FeedBackErrorListener implements com.android.volley.Response.ErrorListener {
    final GuiderFeedBackActivity activity;

    FeedBackErrorListener(GuiderFeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.error(error, "onErrorResponse");
        // The progress view is hidden first, so the screen stops showing the request as in
        // progress whatever the handler does next.
        activity.progressView.setVisibility(View.GONE);
        ToastUtil.show(activity.activity, activity.getResources().getString(R.string.feedback_error));
        ErrorHandler.handle(activity.activity, error);
    }
}
