/*
 * On a failed hourly wage upload, shows the upload error toast and then passes the Volley error to
 * ErrorHandler, with the activity's activity field as context.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.util.ErrorHandler;

class LoginHourlyErrorListener implements Response.ErrorListener {
	final LoginHourlyActivity activity;

	LoginHourlyErrorListener(LoginHourlyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError e) {
		activity.showToast(activity.getResources().getString(R.string.hourly_wage_upload_error));
		ErrorHandler.handle(activity.activity, e);
	}
}
