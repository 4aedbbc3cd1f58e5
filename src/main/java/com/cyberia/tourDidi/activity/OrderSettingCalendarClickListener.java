/*
 * Opens CalendarActivity for the current route by passing the activity's routeId under
 * "extra_route_id". It is a plain start, so no result comes back.
 */
package com.cyberia.tourDidi.activity;

import android.content.Intent;
import android.view.View;

class OrderSettingCalendarClickListener implements View.OnClickListener {
	final OrderSettingActivity activity;

	OrderSettingCalendarClickListener(OrderSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, CalendarActivity.class);
		intent.putExtra("extra_route_id", activity.routeId);
		activity.startActivity(intent);
	}
}
