/*
 * Connects the token request to the upload chain: a token starts the first image upload through
 * uploadNext, while a failure hides the loading indicator, shows the upload-failed toast and
 * leaves the comment unsent.
 */
package com.cyberia.tourDidi.activity;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.util.ToastUtil;

/**
 * The upload token for the comment's images: with it the first image is uploaded.
 */
class GuiderAddCommentTokenListener implements ServerAPI.ImageUpload.UploadCallbacks.UploadResultListener {
    final GuiderAddCommentActivityGuide guide;

    GuiderAddCommentTokenListener(GuiderAddCommentActivityGuide guide) {
        this.guide = guide;
    }

    @Override
    public void onSuccess(String token) {
        guide.uploadNext(token);
    }

    @Override
    public void onFailure() {
        guide.onCommentFailed();
        ToastUtil.show(guide, R.string.error_avata_update_failed);
    }
}
