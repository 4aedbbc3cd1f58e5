/*
 * ServerAPI image-upload callback. onFailure resets the image-adding activity's upload state.
 * onSuccess clears pendingToken and passes the received token to startUpload.
 */
package com.cyberia.tourDidi.activity;

import com.cyberia.tourDidi.app.ServerAPI;

class ImageUploadListener implements ServerAPI.ImageUpload.UploadCallbacks.UploadResultListener {
    final GuiderAddImgActivity activity;

    ImageUploadListener(GuiderAddImgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure() {
        activity.resetUploadState();
    }

    @Override
    public void onSuccess(String token) {
        activity.pendingToken = null;
        activity.startUpload(token);
    }
}
