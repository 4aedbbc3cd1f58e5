/*
 * Callback for a single image upload through the upload SDK. Progress is only logged. A failure,
 * or a success result that carries an exception, resets the activity's upload state. A clean
 * success adds the returned key to imageKeys and then calls startUpload with the image path.
 */
package com.cyberia.tourDidi.activity;

import com.qiniu.rs.CallBack;
import com.qiniu.rs.CallRet;
import com.qiniu.rs.UploadCallRet;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.model.CompoundImage;
import com.cyberia.tourDidi.util.Logger;

class QiniuUploadCallBack extends CallBack {
    final GuiderAddImgActivity activity;
    final String imagePath;

    QiniuUploadCallBack(GuiderAddImgActivity activity, String imagePath) {
        this.activity = activity;
        this.imagePath = imagePath;
    }

    @Override
    public void onProcess(long current, long total) {
        // The percentage comes from byte counts. For example, 512 of 2048 gives 512*100/2048 = 25.
        // Multiplying first stops integer division from rounding the fraction to 0.
        Logger.info("Upload percent %d", (int) (current * 100 / total));
    }

    @Override
    public void onSuccess(UploadCallRet ret) {
        // A result delivered to onSuccess can still carry an exception, and that case is handled
        // as a failure.
        if (ret.getException() != null) {
            Logger.error(ret.getException(), "Upload error");
            activity.resetUploadState();
        } else {
            String key = ret.getKey();
            activity.imageKeys.add(key);

            CompoundImage image = new CompoundImage();
            image.largeImage = key;
            image.smallImage = ServerAPI.ImageUpload.getSmallImageUrl(key);

            activity.startUpload(imagePath);
        }
    }

    @Override
    public void onFailure(CallRet ret) {
        Logger.info("Error uploading image:%s", ret.getResponse());
        activity.resetUploadState();
    }
}
