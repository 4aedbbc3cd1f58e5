/*
 * After a successful user fetch from GuideAuthenticationChange, saves the User through UserStore
 * and then returns to GuideIndexActivity.
 */
package com.cyberia.tourDidi.activity;

import android.content.Intent;

import com.android.volley.Response;
import com.cyberia.tourDidi.model.User;
import com.cyberia.tourDidi.util.Logger;
import com.cyberia.tourDidi.util.UserStore;

class UserSuccessListener implements Response.Listener<User> {

    final GuideAuthenticationChange activity;

    UserSuccessListener(GuideAuthenticationChange activity) {
        this.activity = activity;

    }

    @Override
    public void onResponse(User response) {
        Logger.info("onResponse, User: " + response);
        UserStore.saveUser(activity.activity, response);
        Intent intent = new Intent(activity.activity, GuideIndexActivity.class);
        // Page index 2 matches UserErrorListener, so success and failure both land on the same
        // page.
        intent.putExtra("defaultIndex", 2);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

}
