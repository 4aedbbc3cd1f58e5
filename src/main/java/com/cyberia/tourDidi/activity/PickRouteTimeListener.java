/*
 * Copies the time picked in the time wheel dialog into the activity's seeYouTimeEt field as given.
 */
package com.cyberia.tourDidi.activity;

import com.cyberia.tourDidi.widget.TimeWheelDialog;

class PickRouteTimeListener implements TimeWheelDialog.TimePickListener {
	final PickCommunityRouteActivity activity;

	PickRouteTimeListener(PickCommunityRouteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTimeSet(String time) {
		activity.seeYouTimeEt.setText(time);
	}
}
