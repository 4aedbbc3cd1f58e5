/*
 * Like the adult count listener, refreshes the total price text on every change of its number
 * widget and ignores the value passed in.
 */
package com.cyberia.tourDidi.activity;

import com.cyberia.tourDidi.widget.NumberAdjustmentWidget;

class OrderSettingNumberListener implements NumberAdjustmentWidget.NumberChangeListener {
	final OrderSettingActivity activity;

	OrderSettingNumberListener(OrderSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onValueChanged(String value) {
		activity.updateTotalPriceText();
	}
}
