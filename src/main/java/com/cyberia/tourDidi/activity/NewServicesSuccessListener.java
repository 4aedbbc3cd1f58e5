/*
 * When the new services request succeeds, logs the response at warn level, shows the feedback
 * success toast and closes the screen.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.model.ApiResponse;
import com.cyberia.tourDidi.util.Logger;
import com.cyberia.tourDidi.util.ToastUtil;

/**
 * HTTP请求成功后回调
 */
class NewServicesSuccessListener implements Response.Listener<ApiResponse> {
	final NewServicesActivity activity;

	NewServicesSuccessListener(NewServicesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(ApiResponse response) {
		Logger.warn("onResponse, response: " + response);
		ToastUtil.show(activity.activity, activity.getResources().getString(R.string.feedback_success));
		// The screen is closed only on success; the error listener keeps it open.
		activity.finish();
	}
}
