/*
 * Makes the back button of GuiderWebActivity step back through the web view's history first. The
 * activity finishes only once there is no earlier page.
 */
package com.cyberia.tourDidi.activity;

import android.view.View;

import com.cyberia.tourDidi.support.ValidClickListener;

class GuiderWebBackClickListener extends ValidClickListener {

    final GuiderWebActivity activity;

    GuiderWebBackClickListener(GuiderWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValidClick(View view) {
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
        }
        else {
            activity.finish();
        }
    }
}
