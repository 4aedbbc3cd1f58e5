/*
 * Qiniu upload callback for one image in the route editor. A successful upload records the
 * returned key in the activity's uploadedKeys and then calls uploadImage with the imageKey
 * captured at construction, not with the returned key. An exception carried in the result, or a
 * call to onFailure, goes to onUploadFailed instead.
 */
package com.cyberia.tourDidi.activity;

import com.qiniu.rs.CallBack;
import com.qiniu.rs.CallRet;
import com.qiniu.rs.UploadCallRet;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.model.CompoundImage;
import com.cyberia.tourDidi.util.Logger;

import java.io.File;

class EditRouteUploadCallback extends CallBack {

    final GuideEditRouteActivity activity;
    final String imageKey;
    final File imageFile;

    EditRouteUploadCallback(GuideEditRouteActivity activity, String imageKey, File imageFile) {
        this.activity = activity;
        this.imageKey = imageKey;
        this.imageFile = imageFile;
    }

    @Override
    public void onProcess(long current, long total) {
        // Logs progress as a whole percentage: 512 of 2048 bytes gives 25. A total of 0 throws
        // ArithmeticException from the long division.
        Logger.info("Upload percent %d", (int) (100 * current / total));
    }

    @Override
    public void onSuccess(UploadCallRet ret) {
        // A call that reaches onSuccess can still carry an exception, and it is treated as a
        // failed upload.
        if (ret.getException() != null) {
            Logger.error(ret.getException(), "Upload error");
            activity.onUploadFailed();
        } else {
            String key = ret.getKey();
            // The key is recorded before uploadImage is called, so it is already in uploadedKeys
            // when the next step runs.
            activity.uploadedKeys.add(key);
            // This CompoundImage only feeds the log line below. Its smallImage is derived from the
            // key through getSmallImageUrl.
            CompoundImage uploadedImage = new CompoundImage();
            uploadedImage.largeImage = key;
            uploadedImage.smallImage = ServerAPI.ImageUpload.getSmallImageUrl(key);
            activity.uploadImage(imageKey);
            Logger.info("Image %s uploaded to %s", imageFile, uploadedImage);
        }
    }

    @Override
    public void onFailure(CallRet ret) {
        Logger.warn("Error uploading image:%s", ret.getResponse());
        activity.onUploadFailed();
    }
}
