/*
 * When uploading the user's info fails, reports and logs the error and marks the stored user's
 * status as 0. It still moves on to GuideAuthenticationActivity.
 */
package com.cyberia.tourDidi.activity;

import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.model.User;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.util.Logger;
import com.cyberia.tourDidi.util.UserStore;

class UserInfoUploadErrorListener implements Response.ErrorListener {

    final InformationInputActivity activity;

    UserInfoUploadErrorListener(InformationInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ErrorHandler.handle(activity.activity, error);
        Logger.error(error, "onErrorResponse");
        // The stored user is read, its status is changed and it is saved back, so later reads from
        // UserStore see status 0.
        User user = UserStore.getUser(activity.activity);
        user.status = "0";
        UserStore.saveUser(activity.activity, user);
        Intent intent = new Intent(activity.activity, GuideAuthenticationActivity.class);
        activity.startActivity(intent);
    }
}
