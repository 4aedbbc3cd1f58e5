/*
 * Receives the outcome of an image upload started by GuideAuthenticationChange. On success it
 * clears the pending uploadRequest and hands the returned string to uploadImage; on failure it
 * shows the failed state.
 */
package com.cyberia.tourDidi.activity;

import com.cyberia.tourDidi.app.ServerAPI;

class AuthSubmitListener implements ServerAPI.ImageUpload.UploadCallbacks.UploadResultListener {

    final GuideAuthenticationChange activity;

    AuthSubmitListener(GuideAuthenticationChange activity) {
        this.activity = activity;

    }

    @Override
    public void onSuccess(String result) {
        activity.uploadRequest = null;
        activity.uploadImage(result);
    }

    @Override
    public void onFailure() {
        activity.showUpdateFailed();
    }

}
