/*
 * After a successful submission from GuideAuthenticationChange, hides the loading indicator,
 * starts reloading the user info and then closes the screen, in that order.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.cyberia.tourDidi.model.ApiResponse;

class AuthSuccessListener implements Response.Listener<ApiResponse> {

    final GuideAuthenticationChange activity;

    AuthSuccessListener(GuideAuthenticationChange activity) {

        this.activity = activity;
    }

    @Override
    public void onResponse(ApiResponse response) {

        activity.hideLoading();
        activity.loadUserInfo();
        activity.finish();
    }

}
