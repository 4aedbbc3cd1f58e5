/*
 * Handles the token from a successful login. It hides loading, stores the token, saves the entered
 * phone under key_phone, and then asks the activity to fetch the user's profile.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.cyberia.tourDidi.model.TokenInfo;
import com.cyberia.tourDidi.util.Logger;
import com.cyberia.tourDidi.util.PrefsUtil;
import com.cyberia.tourDidi.util.UserStore;

class LoginResponseListener implements Response.Listener<TokenInfo> {

    final GuideLoginActivity activity;

    LoginResponseListener(GuideLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(TokenInfo response) {
        Logger.info("onResponse, token info received");

        activity.hideLoading();

        UserStore.saveToken(activity.appContext, response);

        PrefsUtil.putString(activity.appContext, "key_phone", activity.phone);
        // This call comes after saveToken, so the stored token is in place before the profile
        // fetch starts.
        activity.fetchUserInfo();
    }



}
