/*
 * Back button handler for the about screen; it finishes the activity through ValidClickListener's
 * onValidClick.
 */
package com.cyberia.tourDidi.activity;

import android.view.View;

import com.cyberia.tourDidi.support.ValidClickListener;

class GuiderAboutBackClick extends ValidClickListener {

    final GuiderAboutActivity activity;
    GuiderAboutBackClick(final GuiderAboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValidClick(View v) {
        activity.finish();
    }
}
