/*
 * When the new services request fails, logs the error, shows the feedback error toast and passes
 * the error to ErrorHandler. The activity stays open, while the success path finishes it.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.util.Logger;
import com.cyberia.tourDidi.util.ToastUtil;

/**
 * HTTP请求失败后回调
 */
class NewServicesErrorListener implements Response.ErrorListener {
	final NewServicesActivity activity;

	NewServicesErrorListener(NewServicesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Logger.error(error, "onErrorResponse");
		ToastUtil.show(activity.activity, activity.getResources().getString(R.string.feedback_error));
		ErrorHandler.handle(activity.activity, error);
	}
}
