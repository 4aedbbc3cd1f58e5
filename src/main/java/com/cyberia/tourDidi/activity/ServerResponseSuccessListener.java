/*
 * When the request succeeds, reloads the user info in InformationInputActivity through
 * loadUserInfo. The ApiResponse content is not inspected.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.cyberia.tourDidi.model.ApiResponse;

class ServerResponseSuccessListener implements Response.Listener<ApiResponse> {

    final InformationInputActivity activity;

    ServerResponseSuccessListener(InformationInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ApiResponse response) {
        activity.loadUserInfo();
    }
}
