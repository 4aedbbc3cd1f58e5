/*
 * Reports progress and outcome of one image upload to Qiniu storage for AddRouteActivity. A
 * successful upload records the returned key in the activity's uploadedKeys and then adds the
 * local file path, not the key, to its image list. An exception carried on the result and the
 * failure callback both end in onUploadFailed.
 */
package com.cyberia.tourDidi.activity;

import com.qiniu.rs.CallBack;
import com.qiniu.rs.CallRet;
import com.qiniu.rs.UploadCallRet;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.model.CompoundImage;
import com.cyberia.tourDidi.util.Logger;

import java.io.File;

class AddRouteUploadCallBack extends CallBack {

    final AddRouteActivity activity;
    final String localPath;
    final File imageFile;

    AddRouteUploadCallBack(final AddRouteActivity activity, final String localPath, final File imageFile) {
        this.activity = activity;
        this.localPath = localPath;
        this.imageFile = imageFile;
    }

    @Override
    public void onProcess(long current, long total) {
        // Multiplies in long before dividing so that small ratios survive, e.g. 512 of 2048 bytes
        // gives 51200 / 2048 = 25.
        int percent = (int) (current * 100L / total);
        Logger.debug("Upload percent %d", percent);
    }

    @Override
    public void onSuccess(UploadCallRet ret) {
        // A success callback can still carry an exception; it is handled as a failure and returns
        // before any key is recorded.
        if (ret.getException() != null) {
            Logger.error(ret.getException(), "Upload error");
            activity.onUploadFailed();
            return;
        }

        String key = ret.getKey();
        activity.uploadedKeys.add(key);

        CompoundImage img = new CompoundImage();
        img.largeImage = key;
        img.smallImage = ServerAPI.ImageUpload.getSmallImageUrl(key);

        activity.addImagePath(localPath);
        Logger.debug("Image %s uploaded to %s", imageFile, img);
    }

    @Override
    public void onFailure(CallRet ret) {
        Logger.warn("Error uploading image:%s", ret.getResponse());
        activity.onUploadFailed();
    }
}
