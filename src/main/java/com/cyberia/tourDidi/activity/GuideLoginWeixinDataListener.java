/*
 * Receives WeChat user info after authorization and either logs the user in or stops loading.
 */
package com.cyberia.tourDidi.activity;

import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;
import java.util.Set;

class GuideLoginWeixinDataListener implements SocializeListeners.UMDataListener {

    final GuideLoginWeixinAuthListener parentListener;

    GuideLoginWeixinDataListener(final GuideLoginWeixinAuthListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onComplete(int status, Map<String, Object> info) {
        // Only status 200 with a non-null map continues: the map's keys and values go to
        // buildOauthParams tagged "weixin", its result goes to doLogin, and loading stays shown.
        // Anything else hides the loading indicator.
        if (status == 200 && info != null) {
            StringBuilder sb = new StringBuilder();
            Set<String> keys = info.keySet();
            parentListener.activity.doLogin(parentListener.activity.buildOauthParams(keys, info, "weixin"));
        } else {
            parentListener.activity.hideLoading();
        }
    }
}
