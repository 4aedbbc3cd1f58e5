/*
 * Handles the single retried QQ authorization started by GuideLoginQqAuthListener, and reaches the
 * activity through that listener. Success continues the same way as the first attempt, but this
 * listener never starts another retry.
 */
package com.cyberia.tourDidi.activity;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.util.ToastUtil;

class GuideLoginQqRetryListener implements SocializeListeners.UMAuthListener {

    final GuideLoginQqAuthListener parentListener;

    GuideLoginQqRetryListener(final GuideLoginQqAuthListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onError(SocializeException e, SHARE_MEDIA share_media) {
        // A second -105 shows the server busy toast. Every error, including -105, then hides the
        // loading indicator so the screen is not left waiting.
        if (e.getErrorCode() == -105) {
            ToastUtil.show(parentListener.activity.activity, parentListener.activity.getResources().getString(R.string.server_busy));
        }
        parentListener.activity.hideLoading();
    }

    @Override
    public void onComplete(Bundle bundle, SHARE_MEDIA share_media) {
        parentListener.activity.fetchPlatformInfo(SHARE_MEDIA.QQ);
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        parentListener.activity.hideLoading();
    }
}
