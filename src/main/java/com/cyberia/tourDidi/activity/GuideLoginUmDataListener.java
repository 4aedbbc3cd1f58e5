/*
 * Forwards platform user-info results to GuideLoginActivity.handleOauthResult, together with the
 * platform fixed at construction, so one class serves any social platform.
 */
package com.cyberia.tourDidi.activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

class GuideLoginUmDataListener implements SocializeListeners.UMDataListener {

    final GuideLoginActivity activity;
    final SHARE_MEDIA media;

    GuideLoginUmDataListener(final GuideLoginActivity activity, final SHARE_MEDIA media) {
        this.activity = activity;
        this.media = media;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(int code, Map<String, Object> stringObjectMap) {
        // Passes the status code and map through without checking them, so a failed lookup also
        // reaches handleOauthResult.
        activity.handleOauthResult(code, stringObjectMap, media);
    }
}
