/*
 * When a pick-route request fails, shows only the network busy toast. The error is neither logged
 * nor passed on, and the screen stays open.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.util.ToastUtil;

class PickRouteErrorListener implements Response.ErrorListener {
	final PickCommunityRouteActivity activity;

	PickRouteErrorListener(PickCommunityRouteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		ToastUtil.show(activity, activity.getResources().getString(R.string.network_busy));
	}
}
