/*
 * On a successful ApiResponse for InformationInputActivity2, opens GuideAuthenticationActivity
 * without reading the response body. The intent is built with activity.activity but started from
 * the outer activity.
 */
package com.cyberia.tourDidi.activity;

import android.content.Intent;

import com.android.volley.Response;
import com.cyberia.tourDidi.model.ApiResponse;

class AuthSuccessListener2 implements Response.Listener<ApiResponse> {

    final InformationInputActivity2 activity;

    AuthSuccessListener2(InformationInputActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ApiResponse response) {
        Intent intent = new Intent(activity.activity, GuideAuthenticationActivity.class);
        activity.startActivity(intent);
    }
}
