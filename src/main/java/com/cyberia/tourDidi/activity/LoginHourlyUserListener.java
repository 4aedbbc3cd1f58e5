/*
 * On a user response, logs the user, saves it through UserStore, shows the upload success toast
 * and returns to GuideIndexActivity.
 */
package com.cyberia.tourDidi.activity;

import android.content.Intent;

import com.android.volley.Response;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.model.User;
import com.cyberia.tourDidi.util.Logger;
import com.cyberia.tourDidi.util.UserStore;

/**
 * User success listener
 */
class LoginHourlyUserListener implements Response.Listener<User> {

	final LoginHourlyActivity activity;

	LoginHourlyUserListener(LoginHourlyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(User response) {
		Logger.debug("onResponse, User: " + response);
		UserStore.saveUser(activity.activity, response);
		activity.showToast(activity.getResources().getString(R.string.upload_success));
		Intent intent = new Intent(activity.activity, GuideIndexActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// As in the audit success path, CLEAR_TOP brings an existing GuideIndexActivity back to
		// the top of the task and drops the screens above it.
		activity.startActivity(intent);
	}
}
