/*
 * Applies a loaded start time list to the order setting screen and refreshes it.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.model.StartTime;

class OrderSettingStartTimeListener implements Response.Listener<StartTime.StartTimeResponse> {
	final OrderSettingActivity activity;

	OrderSettingStartTimeListener(OrderSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(StartTime.StartTimeResponse response) {

		activity.departureDateTv.findViewById(R.id.text).setEnabled(true);
		// Only the first entry is used. An empty list keeps the previous startTime, and
		// refreshView runs in both cases.
		if (response.list.size() > 0) {
			activity.startTime = response.list.get(0);
		}
		activity.refreshView();
	}

}
