/*
 * Tracks one image upload for the post images guide. Progress is logged, a good upload adds the
 * image to the post data and asks for the next upload, and either kind of failure calls
 * onUploadFailed.
 */
package com.cyberia.tourDidi.activity;

import com.qiniu.rs.CallBack;
import com.qiniu.rs.CallRet;
import com.qiniu.rs.UploadCallRet;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.model.CompoundImage;
import com.cyberia.tourDidi.util.Logger;

import java.io.File;

class PostImagesUploadCallBack extends CallBack {
	final PostImagesActivityGuide guide;
	final String imageKey;
	final File imageFile;

	PostImagesUploadCallBack(PostImagesActivityGuide guide, String key, File file) {
		this.guide = guide;
		imageKey = key;
		imageFile = file;
	}

	@Override
	public void onProcess(long current, long total) {
		Logger.debug("Upload percent %d", (int) ((100 * current) / total));
	}

	@Override
	public void onSuccess(UploadCallRet ret) {
		// An exception inside the success result still counts as a failure.
		if (ret.getException() != null) {
			Logger.error(ret.getException(), "Upload error");
			guide.onUploadFailed();
		} else {
			String imageKey = ret.getKey();
			CompoundImage uploadedImage = new CompoundImage();
			uploadedImage.largeImage = imageKey;
			uploadedImage.smallImage = ServerAPI.ImageUpload.getSmallImageUrl(imageKey);
			// Added before uploadNext so the list already holds this image when the next upload
			// step runs.
			guide.postData.images.add(uploadedImage);

			guide.uploadNext(this.imageKey);

			Logger.debug("Image %s uploaded to %s", imageFile, uploadedImage);
		}
	}

	@Override
	public void onFailure(CallRet ret) {
		guide.onUploadFailed();
	}
}
