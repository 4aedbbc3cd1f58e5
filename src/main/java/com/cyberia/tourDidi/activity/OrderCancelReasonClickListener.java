/*
 * Closes the cancel reason screen on any click that ValidClickListener passes through to
 * onValidClick.
 */
package com.cyberia.tourDidi.activity;

import android.view.View;

import com.cyberia.tourDidi.support.ValidClickListener;

class OrderCancelReasonClickListener extends ValidClickListener {
	final OrderCancelReasonActivity activity;

	OrderCancelReasonClickListener(OrderCancelReasonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onValidClick(View v) {
		activity.finish();
	}
}
