package com.cyberia.tourDidi.activity;

import android.content.Intent;

import com.android.volley.Response;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.model.ApiResponse;

/**
 * Volley success callback for a document upload. On the authentication screen it shows the success
 * tip first, then reloads the user info; on the information input screen it opens the
 * authentication screen.
 */
class AuthUploadSuccessListener implements Response.Listener<ApiResponse> {

    final GuideAuthenticationActivity activity;
    final InformationInputActivity inputActivity;

    AuthUploadSuccessListener(GuideAuthenticationActivity activity) {

        this.activity = activity;
        this.inputActivity = null;
    }

    AuthUploadSuccessListener(InformationInputActivity activity) {
        this.activity = null;
        this.inputActivity = activity;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (inputActivity != null) {
            InformationInputActivity activity = inputActivity;
            Intent intent = new Intent(activity.activity, GuideAuthenticationActivity.class);
            activity.startActivity(intent);
            return;
        }

        activity.showImgTips(activity.getResources().getString(R.string.upload_success));
        activity.refreshUserInfo();

    }

}
