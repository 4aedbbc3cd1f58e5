/*
 * Hides GuiderWebActivity's progress bar whenever any message arrives; the message's what and
 * contents are ignored. The handler is bound to the Looper of the thread that creates it.
 */
package com.cyberia.tourDidi.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class GuiderWebProgressHandler extends Handler {

    final GuiderWebActivity activity;

    GuiderWebProgressHandler(GuiderWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.progressBar.setVisibility(View.GONE);
    }
}
