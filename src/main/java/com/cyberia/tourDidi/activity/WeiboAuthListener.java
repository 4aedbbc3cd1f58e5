/*
 * Handles the social SDK's authorization result for the login screen. If the bundle carries a uid,
 * the profile is fetched for the SINA platform and WeiboUserInfoListener continues the login. A
 * missing bundle or uid, an error or a cancel each show a toast and hide loading.
 */
package com.cyberia.tourDidi.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.util.ToastUtil;

class WeiboAuthListener implements SocializeListeners.UMAuthListener {

    final GuideLoginActivity activity;

    WeiboAuthListener(GuideLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {

    }

    @Override
    public void onComplete(Bundle bundle, SHARE_MEDIA platform) {
        // A null bundle and an empty or absent uid are handled the same way, as a failed
        // authorization.
        if (bundle == null || TextUtils.isEmpty(bundle.getString("uid"))) {
            ToastUtil.show(activity.activity, activity.getString(R.string.auth_fail));
            activity.hideLoading();
        } else {
            // Loading stays visible here, because the profile listener either logs in or hides it.
            activity.socialService.getPlatformInfo(activity, SHARE_MEDIA.SINA, new
                    WeiboUserInfoListener(this));
        }
    }

    @Override
    public void onError(SocializeException e, SHARE_MEDIA platform) {
        ToastUtil.show(activity.activity, "onError");
        activity.hideLoading();
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        ToastUtil.show(activity.activity, activity.getString(R.string.auth_error));
        activity.hideLoading();
    }
}
