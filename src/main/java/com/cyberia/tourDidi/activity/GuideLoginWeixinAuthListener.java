/*
 * Handles WeChat authorization on the guide login screen. Error and cancel both hide the loading
 * indicator. A completed authorization asks the social service for the WeChat user info and hands
 * the result to GuideLoginWeixinDataListener, which reaches the activity through this listener.
 */
package com.cyberia.tourDidi.activity;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

class GuideLoginWeixinAuthListener implements SocializeListeners.UMAuthListener {

    final GuideLoginActivity activity;

    GuideLoginWeixinAuthListener(final GuideLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(SHARE_MEDIA shareMedia) {
    }

    @Override
    public void onError(SocializeException e, SHARE_MEDIA shareMedia) {
        // No toast is shown here, unlike the QQ path, so the user only sees the loading indicator
        // disappear.
        activity.hideLoading();
    }

    @Override
    public void onComplete(Bundle bundle, SHARE_MEDIA shareMedia) {
        // Loading stays shown here. GuideLoginWeixinDataListener hides it on failure or continues
        // to doLogin.
        activity.socialService.getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new GuideLoginWeixinDataListener(this));
    }

    @Override
    public void onCancel(SHARE_MEDIA shareMedia) {
        activity.hideLoading();
    }
}
