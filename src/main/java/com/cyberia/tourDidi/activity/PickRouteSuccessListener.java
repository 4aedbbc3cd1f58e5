/*
 * After the pick succeeds, shows the post success toast, broadcasts that the picked route count
 * changed, and closes the screen.
 */
package com.cyberia.tourDidi.activity;

import android.content.Intent;

import com.android.volley.Response;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.model.ApiResponse;
import com.cyberia.tourDidi.util.ToastUtil;

class PickRouteSuccessListener implements Response.Listener<ApiResponse> {
	final PickCommunityRouteActivity activity;

	PickRouteSuccessListener(PickCommunityRouteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(ApiResponse response) {
		ToastUtil.show(activity, activity.getResources().getString((R.string.image_post_success)));

		Intent intent = new Intent();
		intent.setAction("com.cyberia.tourDidi.broadcast.update_picked_route_count");
		// Sent as an ordered broadcast with no receiver permission, so every receiver registered
		// for this action gets it in turn, by priority.
		activity.sendOrderedBroadcast(intent, null);

		activity.finish();
	}
}
