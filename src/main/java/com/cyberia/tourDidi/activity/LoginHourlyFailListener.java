/*
 * On a failed user request, logs the Volley error and passes it to ErrorHandler, showing no toast
 * of its own, unlike the upload error listener.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.util.Logger;

/**
 * User fail listener
 */
class LoginHourlyFailListener implements Response.ErrorListener {
	final LoginHourlyActivity activity;

	LoginHourlyFailListener(LoginHourlyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Logger.error(error, "onErrorResponse");
		ErrorHandler.handle(activity.activity, error);
	}
}
