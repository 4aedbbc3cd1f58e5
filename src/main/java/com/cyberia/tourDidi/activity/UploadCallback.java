/*
 * Qiniu upload callback for the card image on GuideAuthenticationChange. On success it stores the
 * returned key under "fontside" in pendingParams and shows the local image file in cardImage. An
 * exception carried in the result, or a call to onFailure, calls showUpdateFailed instead.
 */
package com.cyberia.tourDidi.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.qiniu.rs.CallBack;
import com.qiniu.rs.CallRet;
import com.qiniu.rs.UploadCallRet;
import com.cyberia.tourDidi.util.Logger;

import java.util.HashMap;
import java.util.Map;

class UploadCallback extends CallBack {

    final GuideAuthenticationChange activity;

    UploadCallback(GuideAuthenticationChange activity) {
        this.activity = activity;
    }

    @Override
    public void onProcess(long current, long total) {
        // Whole-percent progress, for example 300 of 600 gives 50; a total of 0 throws
        // ArithmeticException.
        Logger.info("Upload percent %d", (int) (100 * current / total));
    }

    @Override
    public void onSuccess(UploadCallRet ret) {
        if (ret.getException() != null) {
            Logger.error(ret.getException(), "Upload error");
            activity.showUpdateFailed();
        } else {
            String key = ret.getKey();
            // Each success replaces pendingParams with a new map, so only the latest key is kept.
            Map<String,String> params = new HashMap<String,String>();
            params.put("fontside",key);
            activity.pendingParams = params;
            // The preview is decoded from the local file through the activity's image path, not
            // downloaded from the uploaded key.
            Bitmap bt = BitmapFactory.decodeFile(activity.image.imagePath.getPath());
            activity.cardImage.setImageBitmap(bt);
            Logger.error(ret.getException(), "img Upload success");
        }
    }

    @Override
    public void onFailure(CallRet ret) {
        Logger.warn("Error uploading image:%s", ret.getResponse());
        activity.showUpdateFailed();
    }
}
