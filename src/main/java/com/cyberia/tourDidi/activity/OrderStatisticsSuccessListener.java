/*
 * Logs success under the same "RouteCommunity" tag as the error listener and passes the statistics
 * response to the activity's showStatistics.
 */
package com.cyberia.tourDidi.activity;

import android.util.Log;

import com.android.volley.Response;
import com.cyberia.tourDidi.model.OrderStatisticsResponse;

class OrderStatisticsSuccessListener implements Response.Listener<OrderStatisticsResponse> {
	final OrderStatisticsActivity activity;

	OrderStatisticsSuccessListener(OrderStatisticsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(OrderStatisticsResponse response) {
		Log.i("RouteCommunity", "success");
		activity.showStatistics(response);
	}
}
