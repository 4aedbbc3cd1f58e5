/*
 * On success, clears the guide's uploadTask and continues with the returned key; on failure, calls
 * onUploadFailed.
 */
package com.cyberia.tourDidi.activity;

import com.cyberia.tourDidi.app.ServerAPI;

class PostImagesUploadListener implements ServerAPI.ImageUpload.Uploader.UploadResultListener {
	final PostImagesActivityGuide guide;

	PostImagesUploadListener(PostImagesActivityGuide guide) {
		this.guide = guide;
	}

	@Override
	public void onSuccess(String key) {
		// Cleared before uploadNext, so a task that uploadNext stores is not wiped out afterwards.
		guide.uploadTask = null;
		guide.uploadNext(key);
	}

	@Override
	public void onFailure() {
		guide.onUploadFailed();
	}
}
