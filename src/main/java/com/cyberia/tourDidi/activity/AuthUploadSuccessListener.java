package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.model.ApiResponse;

/**
 * Volley success callback for a document upload. It shows the success tip first, then reloads the
 * user info.
 */
class AuthUploadSuccessListener implements Response.Listener<ApiResponse> {

    final GuideAuthenticationActivity activity;

    AuthUploadSuccessListener(GuideAuthenticationActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onResponse(ApiResponse response) {

        activity.showImgTips(activity.getResources().getString(R.string.upload_success));
        activity.refreshUserInfo();

    }

}
