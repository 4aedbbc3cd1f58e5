/*
 * Listener for the nearby-scenic request that only logs the response it receives.
 */
package com.cyberia.tourDidi.fragment;

import com.android.volley.Response;
import com.cyberia.tourDidi.model.ApiResponse;
import com.cyberia.tourDidi.util.Logger;

class CommentResponseListener implements Response.Listener<ApiResponse> {
    final GuideHomeFragment fragment;

    CommentResponseListener(GuideHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(ApiResponse response) {
        Logger.info("onResponse, response: " + response);
    }
}
