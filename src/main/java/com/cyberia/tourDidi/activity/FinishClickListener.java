/*
 * Closes the gender and name editing screen when a click counts as valid; ValidClickListener
 * decides which clicks count.
 */
package com.cyberia.tourDidi.activity;

import android.view.View;

import com.cyberia.tourDidi.support.ValidClickListener;

class FinishClickListener extends ValidClickListener {

    final GuideGenderNameEditActivity activity;

    FinishClickListener(GuideGenderNameEditActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onValidClick(View v) {

        activity.finish();
    }

}
