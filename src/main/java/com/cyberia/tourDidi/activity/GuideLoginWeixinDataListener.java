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
    public void onComplete(int xcode, Map<String, Object> maps) {
        // Only code 200 with a non-null map goes on to login. Anything else just hides loading.
        if (xcode == 200 && maps != null) {
            StringBuilder sb = new StringBuilder();
            Set<String> keys = maps.keySet();
            // The profile map becomes oauth parameters tagged "weixin".
            parentListener.activity.doLogin(parentListener.activity.buildOauthParams(keys, maps, "weixin"));
        } else {
            parentListener.activity.hideLoading();
        }
    }
}
