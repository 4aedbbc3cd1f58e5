/*
 * Handles the result of one image upload in the comment chain. A good result appends its key to
 * imageKeys and calls uploadNext(), which either uploads the next image or posts the comment.
 * Progress reports are ignored.
 */
package com.cyberia.tourDidi.activity;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.util.Logger;
import com.cyberia.tourDidi.util.ToastUtil;
import com.qiniu.rs.CallBack;
import com.qiniu.rs.CallRet;
import com.qiniu.rs.UploadCallRet;

/**
 * One image of the comment uploaded: its key is kept and the next image goes up.
 */
class GuiderAddCommentUploadCallBack extends CallBack {
    final GuiderAddCommentActivityGuide guide;

    GuiderAddCommentUploadCallBack(GuiderAddCommentActivityGuide guide) {
        this.guide = guide;
    }

    @Override
    public void onProcess(long current, long total) {
    }

    @Override
    public void onSuccess(UploadCallRet ret) {
        // A success callback can still carry an exception; it goes down the failure path, so no
        // key is recorded and the chain stops.
        if (ret.getException() != null) {
            onFailure(ret);
            return;
        }
        guide.imageKeys.add(ret.getKey());
        guide.uploadNext();
    }

    @Override
    public void onFailure(CallRet ret) {
        Logger.info("Error uploading comment image:%s", ret.getResponse());
        // The chain ends here; posting again goes through submitComment, which clears the keys and
        // starts over.
        guide.onCommentFailed();
        ToastUtil.show(guide, R.string.error_avata_update_failed);
    }
}
