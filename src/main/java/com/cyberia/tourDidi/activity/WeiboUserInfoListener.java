/*
 * Receives the profile data fetched after authorization. With status 200 and a non-null map, it
 * builds login parameters tagged "weibo" from the map and logs in through the activity. Any other
 * result shows an error toast and hides loading.
 */
package com.cyberia.tourDidi.activity;

import com.umeng.socialize.controller.listener.SocializeListeners;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.util.Logger;
import com.cyberia.tourDidi.util.ToastUtil;

import java.util.Map;
import java.util.Set;

class WeiboUserInfoListener implements SocializeListeners.UMDataListener {

    final WeiboAuthListener authListener;

    WeiboUserInfoListener(WeiboAuthListener authListener) {
        this.authListener = authListener;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(int status, Map<String, Object> info) {
        // Both conditions are needed: a 200 with a null map fails just like any other status.
        if (status == 200 && info != null) {
            StringBuilder sb = new StringBuilder();
            Set<String> keys = info.keySet();

            // buildOauthParams receives both the key set and the whole map, and doLogin sends
            // whatever it builds.
            authListener.activity.doLogin(authListener.activity.buildOauthParams(keys, info, "weibo"));


            Logger.debug("TestData", sb.toString());
        } else {
            ToastUtil.show(authListener.activity.activity, authListener.activity.getResources()
                    .getString(R.string.error_happen));
            authListener.activity.hideLoading();
        }
    }
}
