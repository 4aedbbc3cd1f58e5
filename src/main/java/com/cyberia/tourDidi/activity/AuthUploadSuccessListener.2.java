package com.cyberia.tourDidi.activity;

import android.content.Intent;

import com.android.volley.Response;
import com.cyberia.tourDidi.model.ApiResponse;

class AuthUploadSuccessListener implements Response.Listener<ApiResponse> {

    final InformationInputActivity activity;

    AuthUploadSuccessListener(InformationInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ApiResponse response) {
        Intent intent = new Intent(activity.activity, GuideAuthenticationActivity.class);
        activity.startActivity(intent);
    }
}
