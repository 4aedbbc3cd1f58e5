/*
 * Back button handler for the multi-select photo screen: it finishes without setting a result, so
 * the caller receives no selected images.
 */
package com.cyberia.tourDidi.activity;

import android.view.View;

import com.cyberia.tourDidi.support.ValidClickListener;

class GuidePhotoBackClick extends ValidClickListener {

    final GuidePhotoMutilSelectActivity activity;

    GuidePhotoBackClick(final GuidePhotoMutilSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValidClick(View view) {
        activity.finish();
    }
}
