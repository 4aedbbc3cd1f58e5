/*
 * Forwards a successful image list post to the guide's onPostSuccess without reading the response.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.cyberia.tourDidi.model.ApiResponse;

class PostImagesSuccessListener implements Response.Listener<ApiResponse> {
	final PostImagesActivityGuide guide;

	PostImagesSuccessListener(PostImagesActivityGuide guide) {
		this.guide = guide;
	}

	@Override
	public void onResponse(ApiResponse response) {
		guide.onPostSuccess();
	}
}
