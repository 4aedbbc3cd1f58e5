/*
 * Sends a debounced click from the login screen to activity.weibo(), so a quick double tap starts
 * only one authorization.
 */
package com.cyberia.tourDidi.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class WeiboClickListener extends DebouncingOnClickListener {

    final GuideLoginActivity$$ViewInjector injector;

    final GuideLoginActivity activity;

    WeiboClickListener(GuideLoginActivity$$ViewInjector injector, GuideLoginActivity activity) {
        this.injector = injector;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.weibo();
    }
}
