/*
 * Result listener for a route editor image upload through ServerAPI. On success it clears
 * uploadRequest and passes the returned key to uploadImage; on failure it calls onUploadFailed.
 */
package com.cyberia.tourDidi.activity;

import com.cyberia.tourDidi.app.ServerAPI;

class EditRouteUploadResultListener implements ServerAPI.ImageUpload.UploadCallbacks.UploadResultListener {

    final GuideEditRouteActivity activity;

    EditRouteUploadResultListener(GuideEditRouteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String key) {
        activity.uploadRequest = null;
        activity.uploadImage(key);
    }

    @Override
    public void onFailure() {
        activity.onUploadFailed();
    }

}
