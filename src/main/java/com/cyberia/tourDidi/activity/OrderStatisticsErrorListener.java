/*
 * When loading order statistics fails, writes an info log under the "RouteCommunity" tag and shows
 * the route loading error toast; no error handler is called.
 */
package com.cyberia.tourDidi.activity;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.util.ToastUtil;

class OrderStatisticsErrorListener implements Response.ErrorListener {
	final OrderStatisticsActivity activity;

	OrderStatisticsErrorListener(OrderStatisticsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Log.i("RouteCommunity", "error");
		ToastUtil.show(activity, activity.getResources().getString(R.string.route_loading_error));
	}
}
