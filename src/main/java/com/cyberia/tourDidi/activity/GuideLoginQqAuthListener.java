/*
 * Handles the first QQ authorization attempt on the guide login screen. Success moves on to
 * fetchPlatformInfo for QQ, and cancel hides the loading indicator. Error code -105 starts a retry
 * through GuideLoginQqRetryListener, while any other error shows the auth failure toast.
 */
package com.cyberia.tourDidi.activity;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.util.ToastUtil;

class GuideLoginQqAuthListener implements SocializeListeners.UMAuthListener {

    final GuideLoginActivity activity;

    GuideLoginQqAuthListener(final GuideLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
    }

    @Override
    public void onError(SocializeException e, SHARE_MEDIA share_media) {
        if (e.getErrorCode() == -105) {
            // Retry the QQ authorization
            activity.showLoading();
            // The retry is issued only when QQ does not already count as authenticated. The retry
            // listener never retries again, so -105 leads to at most one extra attempt.
            if (!com.umeng.socialize.utils.OauthHelper.isAuthenticated(activity, SHARE_MEDIA.QQ)) {
                activity.socialService.doOauthVerify(activity, SHARE_MEDIA.QQ, new GuideLoginQqRetryListener(this));
            }
        } else {
            ToastUtil.show(activity.activity, activity.getResources().getString(R.string.auth_fail));
            activity.hideLoading();
        }
    }

    @Override
    public void onComplete(Bundle bundle, SHARE_MEDIA share_media) {
        activity.fetchPlatformInfo(SHARE_MEDIA.QQ);
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        activity.hideLoading();
    }
}
