/*
 * Closes the login screen with RESULT_OK once this request succeeds. The response body is not
 * read, so any successful reply is enough.
 */
package com.cyberia.tourDidi.activity;

import android.app.Activity;
import android.util.Log;

import com.android.volley.Response;
import com.cyberia.tourDidi.model.ApiResponse;

class LoginSuccessListener implements Response.Listener<ApiResponse> {

    final GuideLoginActivity activity;

    LoginSuccessListener(GuideLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ApiResponse response) {
        Log.e("sucdess","sucdess");
        activity.setResult(Activity.RESULT_OK);
        activity.finish();

    }

}
