/*
 * Receives the user profile after login. It hides loading and stores the user. It then starts a
 * check request using the status that ErrorHandler reports for the activity, and logs the same
 * user in to chat.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.cyberia.tourDidi.model.User;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.util.UserStore;

class UserLoginSuccessListener implements Response.Listener<User> {


    final GuideLoginActivity activity;

    UserLoginSuccessListener(GuideLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(User response) {
        activity.hideLoading();

        // The user is stored before the check request and loginChat run.
        UserStore.saveUser(activity.appContext, response);

        activity.requestUserCheck(ErrorHandler.getStatus(activity.activity));

        activity.loginChat(response);
    }

}
