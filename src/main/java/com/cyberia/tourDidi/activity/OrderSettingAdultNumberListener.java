/*
 * Recomputes the total price text whenever the adult count widget changes; the value string itself
 * is not read.
 */
package com.cyberia.tourDidi.activity;

import com.cyberia.tourDidi.widget.NumberAdjustmentWidget;

class OrderSettingAdultNumberListener implements NumberAdjustmentWidget.NumberChangeListener {
	final OrderSettingActivity activity;

	OrderSettingAdultNumberListener(OrderSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onValueChanged(String value) {
		activity.updateTotalPriceText();
	}
}
