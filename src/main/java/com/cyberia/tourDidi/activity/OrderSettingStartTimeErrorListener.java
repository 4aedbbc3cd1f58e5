/*
 * When loading start times fails, re-enables the departure date text and shows a short network
 * error toast.
 */
package com.cyberia.tourDidi.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.R;

class OrderSettingStartTimeErrorListener implements Response.ErrorListener {
	final OrderSettingActivity activity;

	OrderSettingStartTimeErrorListener(OrderSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {

		// Re-enabled here just as on success, so the field is not left disabled after either
		// outcome.
		activity.departureDateTv.findViewById(R.id.text).setEnabled(true);
		Toast.makeText(activity, "load network error", Toast.LENGTH_SHORT).show();
	}
}
