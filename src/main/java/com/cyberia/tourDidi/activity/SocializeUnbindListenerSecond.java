/*
 * Shows a toast when a social SDK client call from the login screen completes. Status 200 gives
 * the delete-success message, and anything else gives delete-failure.
 */
package com.cyberia.tourDidi.activity;

import com.umeng.socialize.controller.listener.SocializeListeners;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.util.ToastUtil;

class SocializeUnbindListenerSecond implements SocializeListeners.SocializeClientListener {

    final GuideLoginActivity activity;

    SocializeUnbindListenerSecond(GuideLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onComplete(int status, com.umeng.socialize.bean.SocializeEntity entity) {
        // The check is an exact match on 200. Every other status, including other 2xx codes,
        // reports failure.
        if(status == 200){
            ToastUtil.show(activity.activity, activity.getString(R.string.delete_success));
        }else{
            ToastUtil.show(activity.activity, activity.getString(R.string.delete_fail));
        }
    }
}
