/*
 * When sending the picked route fails, shows the image post failed toast; the error is not logged
 * and the activity stays open.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.util.ToastUtil;

class PickRouteSendFailListener implements Response.ErrorListener {
	final PickCommunityRouteActivity activity;

	PickRouteSendFailListener(PickCommunityRouteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		ToastUtil.show(activity, activity.getResources().getString((R.string.image_post_failed)));
	}
}
