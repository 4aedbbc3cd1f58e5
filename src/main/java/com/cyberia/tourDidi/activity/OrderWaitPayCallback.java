/*
 * Receives the result of a pay status check. Text goes to handlePayResult, and an error is
 * reported through ErrorHandler before another check may be requested.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.VolleyError;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.util.TextRequest;

class OrderWaitPayCallback implements TextRequest.TextResponseListener {
	final OrderWaitPayActivity activity;

	OrderWaitPayCallback(OrderWaitPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onText(String text) {
		activity.handlePayResult(text);
	}

	@Override
	public void onError(VolleyError e) {
		// The error is reported before the retry check, so it is shown even when the countdown has
		// already ended.
		ErrorHandler.handle(activity, e);
		// only check again while time remains
		if (activity.remainTime > 0) {
			activity.checkPayStatus(true);
		}
	}
}
