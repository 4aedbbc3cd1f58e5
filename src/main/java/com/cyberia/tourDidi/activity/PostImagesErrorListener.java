/*
 * If posting the new image list fails, logs the error, runs the guide's upload failure handling,
 * then passes the error to ErrorHandler.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.util.Logger;

class PostImagesErrorListener implements Response.ErrorListener {
	final PostImagesActivityGuide guide;

	PostImagesErrorListener(PostImagesActivityGuide guide) {
		this.guide = guide;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Logger.error(error, "Error post new image list, error=%s", error);
		guide.onUploadFailed();
		ErrorHandler.handle(guide.activity, error);
	}
}
