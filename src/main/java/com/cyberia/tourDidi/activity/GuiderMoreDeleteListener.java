/*
 * Completion callback for a delete request, implementing the Umeng social SDK client listener.
 * Nothing is done when the request starts.
 */
package com.cyberia.tourDidi.activity;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.util.ToastUtil;

/**
 *  删除资料的监听器
 *
 */
class GuiderMoreDeleteListener implements SocializeListeners.SocializeClientListener {
    final GuiderMoreActivity activity;

    GuiderMoreDeleteListener(GuiderMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(int status, SocializeEntity entity) {
        // Only status 200 counts as success: then resetAccountState runs and the delete_success
        // toast appears. Any other status, for example 400 or 500, only shows the delete_fail
        // toast and leaves account state untouched.
        if (status == 200) {
            activity.resetAccountState();
            ToastUtil.show(activity.activity,
                    activity.getString(R.string.delete_success));
        } else {
            ToastUtil.show(activity.activity,
                    activity.getString(R.string.delete_fail));
        }
    }

}
