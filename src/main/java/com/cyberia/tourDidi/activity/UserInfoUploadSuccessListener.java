package com.cyberia.tourDidi.activity;

import android.content.Intent;

import com.android.volley.Response;
import com.cyberia.tourDidi.model.User;
import com.cyberia.tourDidi.util.Logger;
import com.cyberia.tourDidi.util.UserStore;

/**
 * Saves the User returned by a successful info upload through UserStore, then opens
 * GuideAuthenticationActivity from InformationInputActivity. Saving happens before the new
 * activity starts.
 */
class UserInfoUploadSuccessListener implements Response.Listener<User> {

    final InformationInputActivity activity;

    UserInfoUploadSuccessListener(InformationInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(User user) {
        Logger.debug("onResponse, User: " + user);
        UserStore.saveUser(activity.activity, user);
        Intent intent = new Intent(activity.activity, GuideAuthenticationActivity.class);
        activity.startActivity(intent);
    }
}
