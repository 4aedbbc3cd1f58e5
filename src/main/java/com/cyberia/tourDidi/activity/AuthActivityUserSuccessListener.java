/*
 * When the user fetch from the authentication screen succeeds, stores the returned User through
 * UserStore and then opens GuideIndexActivity.
 */
package com.cyberia.tourDidi.activity;

import android.content.Intent;

import com.android.volley.Response;
import com.cyberia.tourDidi.model.User;
import com.cyberia.tourDidi.util.Logger;
import com.cyberia.tourDidi.util.UserStore;

class AuthActivityUserSuccessListener implements Response.Listener<User> {

    final GuideAuthenticationActivity activity;

    AuthActivityUserSuccessListener(GuideAuthenticationActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onResponse(User response) {
        Logger.info("onResponse, User: " + response);
        UserStore.saveUser(activity.activity, response);
        Intent intent = new Intent(activity.activity, GuideIndexActivity.class);
        // defaultIndex 3 picks the index screen's starting page; UserSuccessListener passes 2
        // instead.
        intent.putExtra("defaultIndex", 3);
        // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing GuideIndexActivity in
        // the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

}
