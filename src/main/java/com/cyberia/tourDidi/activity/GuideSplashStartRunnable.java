/*
 * Leaves the splash screen: it starts GuideIndexActivity and then finishes the splash, so Back
 * does not return to it.
 */
package com.cyberia.tourDidi.activity;

import android.content.Intent;

class GuideSplashStartRunnable implements Runnable {

    final GuideSplashActivityGuide activity;

    GuideSplashStartRunnable(final GuideSplashActivityGuide activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity, GuideIndexActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
