/*
 * After an order is created, opens the wait-for-payment screen with the trade id, the route title
 * and the total price as extras.
 */
package com.cyberia.tourDidi.activity;

import android.content.Intent;

import com.android.volley.Response;
import com.cyberia.tourDidi.model.CreateOrderResultData;

class OrderSettingCreateSuccessListener implements Response.Listener<CreateOrderResultData> {
	final OrderSettingActivity activity;

	OrderSettingCreateSuccessListener(OrderSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(CreateOrderResultData response) {
		Intent intent = new Intent(activity, OrderWaitPayActivity.class);

		intent.putExtra("TRADE_NO", response.getTrade_id());
		intent.putExtra("ROUTE_NAME", activity.routeTitle);
		// The price is recalculated from the activity's current settings at the moment the
		// response arrives.
		intent.putExtra("ACT_PRICE", activity.calculateTotalPrice());

		activity.startActivity(intent);
	}
}
