/*
 * On a successful comment, shows the success toast, reports RESULT_OK and closes the screen.
 */
package com.cyberia.tourDidi.activity;

import android.app.Activity;

import com.android.volley.Response;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.model.ApiResponse;
import com.cyberia.tourDidi.util.ToastUtil;

class OrderCommentSuccessListener implements Response.Listener<ApiResponse> {
	final OrderCommentActivity activity;

	OrderCommentSuccessListener(OrderCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(ApiResponse response) {
		ToastUtil.show(activity, activity.getResources().getString(R.string.comment_success));
		// The result is set before finish() so it is the one delivered to the activity that
		// started this screen.
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
