/*
 * Handles one image upload for AddRouteActivity2. Progress is only logged. A good result stores
 * the returned key in the activity's uploadedKeys and calls uploadNext, and either kind of failure
 * calls onUploadFailed.
 */
package com.cyberia.tourDidi.activity;

import com.qiniu.rs.CallBack;
import com.qiniu.rs.CallRet;
import com.qiniu.rs.UploadCallRet;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.model.CompoundImage;
import com.cyberia.tourDidi.util.Logger;

import java.io.File;

class AddRouteImageUploadCallBack extends CallBack {

	final AddRouteActivity2 activity;
	final String imageKey;
	final File imageFile;

	AddRouteImageUploadCallBack(
		AddRouteActivity2 activity, String imageKey, File imageFile) {
		this.activity = activity;
		this.imageKey = imageKey;
		this.imageFile = imageFile;
	}

	@Override
	public void onProcess(long current, long total) {
		// Multiplying by 100 before dividing keeps integer math exact enough, e.g. current 512 of
		// total 2048 gives 51200 / 2048 = 25.
		Logger.debug("Upload percent %d", (int) ((100 * current) / total));
	}

	@Override
	public void onSuccess(UploadCallRet ret) {
		// A success callback can still carry an exception, so it is handled the same way as a
		// failure.
		if (ret.getException() != null) {
			Logger.error(ret.getException(), "Upload error");
			activity.onUploadFailed();
		} else {
			String imageKey = ret.getKey();
			activity.uploadedKeys.add(imageKey);
			CompoundImage uploadedImage = new CompoundImage();
			uploadedImage.largeImage = imageKey;
			uploadedImage.smallImage = ServerAPI.ImageUpload.getSmallImageUrl(imageKey);
			// Passes the key given to the constructor, not the key the upload result reported into
			// the local variable above.
			activity.uploadNext(this.imageKey);
			Logger.debug("Image %s uploaded to %s", imageFile, uploadedImage);
		}
	}

	@Override
	public void onFailure(CallRet ret) {
		Logger.warn("Error uploading image:%s", ret.getResponse());
		activity.onUploadFailed();
	}
}
