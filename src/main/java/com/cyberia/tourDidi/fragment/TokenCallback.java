/*
 * Receives the result of the upload token request for BannerFragment: a failure goes to
 * onUploadFailed, and a token starts the avatar upload.
 */
package com.cyberia.tourDidi.fragment;

import com.cyberia.tourDidi.app.ServerAPI;

class TokenCallback implements ServerAPI.ImageUpload.UploadCallbacks.UploadResultListener {
    final BannerFragment fragment;

    TokenCallback(BannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure() {
        fragment.onUploadFailed();
    }

    @Override
    public void onSuccess(String token) {
        // pendingKey is cleared before updateAvatar runs with the new token.
        fragment.pendingKey = null;
        fragment.updateAvatar(token);
    }
}
