package com.cyberia.tourDidi.activity;

import com.cyberia.tourDidi.app.ServerAPI;

/**
 * Routes upload-service callbacks back to GuiderAddImgActivity. Both outcomes end in activity
 * methods.
 */
class ImageUploadListener implements ServerAPI.ImageUpload.UploadCallbacks.UploadResultListener {
    final GuiderAddImgActivity activity;

    ImageUploadListener(GuiderAddImgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUploadFinished() {
        activity.resetUploadState();
    }

    @Override
    public void onTokenReceived(String token) {
        // The pending token is cleared before the upload starts with the received one.
        activity.pendingToken = null;
        activity.startUpload(token);
    }
}
