/*
 * Handles a successful nickname save. The new name is written into the user object and saved
 * through UserStore only after the server accepts it. It is then returned to the caller under
 * "key_text" with RESULT_OK, and the editor closes.
 */
package com.cyberia.tourDidi.activity;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.Response;
import com.cyberia.tourDidi.model.ApiResponse;
import com.cyberia.tourDidi.util.UserStore;

class GuideNickNameSaveSuccessListener implements Response.Listener<ApiResponse> {

    final GuideNickNameEditActivity activity;

    GuideNickNameSaveSuccessListener(final GuideNickNameEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ApiResponse response) {
        activity.user.name = activity.newName;
        UserStore.saveUser(activity.activity, activity.user);
        Intent intent = new Intent();
        intent.putExtra("key_text", activity.newName);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
