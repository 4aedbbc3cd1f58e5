/*
 * Receives the result of an image upload started by AddRouteActivity: a failure goes to
 * onUploadFailed, and a success clears pendingUpload before adding the returned URL.
 */
package com.cyberia.tourDidi.activity;

import com.cyberia.tourDidi.app.ServerAPI;

class AddRouteCallback implements ServerAPI.ImageUpload.Uploader.UploadResultListener {

    final AddRouteActivity activity;

    AddRouteCallback(final AddRouteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure() {
        activity.onUploadFailed();
    }

    @Override
    public void onSuccess(String imgUrl) {
        activity.pendingUpload = null;
        activity.addImagePath(imgUrl);
    }
}
