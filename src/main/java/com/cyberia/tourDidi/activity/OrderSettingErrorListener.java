/*
 * For a failed order setting request, logs the Volley error and hands it to ErrorHandler, with the
 * activity's activity field as context.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.util.Logger;

class OrderSettingErrorListener implements Response.ErrorListener {
	final OrderSettingActivity activity;

	OrderSettingErrorListener(OrderSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Logger.error(error, "onErrorResponse");
		ErrorHandler.handle(activity.activity, error);
	}
}
