/*
 * Reports a successful comment submission to the activity through onCommentAdded; the response
 * body is not read.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.cyberia.tourDidi.model.ApiResponse;

class GuiderAddCommentSuccessListener implements Response.Listener<ApiResponse> {

    final GuiderAddCommentActivityGuide guide;

    GuiderAddCommentSuccessListener(final GuiderAddCommentActivityGuide guide) {
        this.guide = guide;
    }

    @Override
    public void onResponse(ApiResponse apiResponse) {
        guide.onCommentAdded();
    }
}
