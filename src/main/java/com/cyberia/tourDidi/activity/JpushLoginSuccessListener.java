/*
 * Volley success callback for a request made by the index screen. It only writes a debug log, and
 * the response body is never read.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.cyberia.tourDidi.model.ApiResponse;
import com.cyberia.tourDidi.util.Logger;

class JpushLoginSuccessListener implements Response.Listener<ApiResponse> {

    final GuideIndexActivity activity;

    JpushLoginSuccessListener(GuideIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ApiResponse response) {
        Logger.debug("jpush login in index activity success");
    }

}
