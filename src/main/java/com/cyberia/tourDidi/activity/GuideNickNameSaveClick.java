/*
 * Save button handler for the nickname editor. The click passes through ValidClickListener to
 * onValidClick, which leaves the whole save to saveName.
 */
package com.cyberia.tourDidi.activity;

import android.view.View;

import com.cyberia.tourDidi.support.ValidClickListener;

class GuideNickNameSaveClick extends ValidClickListener {

    final GuideNickNameEditActivity activity;

    GuideNickNameSaveClick(final GuideNickNameEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValidClick(View view) {
        activity.saveName();
    }
}
