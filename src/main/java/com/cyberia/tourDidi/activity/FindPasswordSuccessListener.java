/*
 * Shows a success toast and then hands control to onPasswordReset, which returns the credentials
 * to sign-in.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.model.ApiResponse;
import com.cyberia.tourDidi.util.ToastUtil;

/**
 * The new password is set: tells the user and returns to sign-in.
 */
class FindPasswordSuccessListener implements Response.Listener<ApiResponse> {
    final FindPasswordActivity activity;

    FindPasswordSuccessListener(FindPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ApiResponse response) {
        ToastUtil.show(activity, R.string.set_success);
        activity.onPasswordReset();
    }
}
