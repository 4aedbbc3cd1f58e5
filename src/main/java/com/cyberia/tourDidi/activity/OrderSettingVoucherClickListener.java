package com.cyberia.tourDidi.activity;

import android.content.Intent;
import android.view.View;

class OrderSettingVoucherClickListener implements View.OnClickListener {
	final OrderSettingActivity activity;

	OrderSettingVoucherClickListener(OrderSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, GuiderVouchersListActivity.class);
		intent.putExtra(GuiderVouchersListActivity.ACTION_SENDER_KEY, GuiderVouchersListActivity.ACTION_SELECT);
		// Started for a result, so the reply comes back through onActivityResult with request code
		// REQUEST_CODE_COUPON.
		activity.startActivityForResult(intent, OrderSettingActivity.REQUEST_CODE_COUPON);
	}
}
