/*
 * Sends a debounced click from the login screen to activity.login(), so a quick double tap does
 * not start two logins.
 */
package com.cyberia.tourDidi.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LoginClickListener extends DebouncingOnClickListener {

    final GuideLoginActivity$$ViewInjector injector;

    final GuideLoginActivity activity;

    LoginClickListener(GuideLoginActivity$$ViewInjector injector, GuideLoginActivity activity) {
        this.injector = injector;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.login();
    }
}
