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
		intent.putExtra("action_sender", 2);
		// Started for a result, so the reply comes back through onActivityResult with request code
		// 32768.
		activity.startActivityForResult(intent, 32768);
	}
}
