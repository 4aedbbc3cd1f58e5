/*
 * Click handler for the photo preview screen that acts only on the action bar's left button, which
 * finishes the activity. Clicks on any other view ID are ignored.
 */
package com.cyberia.tourDidi.activity;

import android.view.View;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.support.ValidClickListener;

class GuidePreviewClick extends ValidClickListener {

    final GuidePhotoPreviewActivity activity;

    GuidePreviewClick(final GuidePhotoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValidClick(View v) {
        switch (v.getId()) {
            case R.id.action_bar_left:
                activity.finish();
                break;
        }

    }
}
