/*
 * After the hourly wage request succeeds, shows the under-audit message and opens
 * GuideIndexActivity.
 */
package com.cyberia.tourDidi.activity;

import android.content.Intent;

import com.android.volley.Response;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.model.ApiResponse;

class LoginHourlySuccessListener implements Response.Listener<ApiResponse> {
	final LoginHourlyActivity activity;

	LoginHourlySuccessListener(LoginHourlyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(ApiResponse response) {
		activity.showToast(activity.getResources().getString(R.string.being_audited));
		Intent intent = new Intent(activity.activity, GuideIndexActivity.class);
		// If a GuideIndexActivity is already in the task, CLEAR_TOP removes the activities above
		// it instead of stacking a new copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}
}
