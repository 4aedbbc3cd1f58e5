/*
 * Closes the intro screen on click by finishing the activity that the skip listener host refers
 * to.
 */
package com.cyberia.tourDidi.activity;

import android.view.View;

class IntroSkipClickListener implements View.OnClickListener {

    final GuideIntroActivity.IntroSkipListenerHost skipListener;

    IntroSkipClickListener(GuideIntroActivity.IntroSkipListenerHost skipListener) {
        this.skipListener = skipListener;
    }

    @Override
    public void onClick(View v) {
        skipListener.activity.finish();
    }
}
