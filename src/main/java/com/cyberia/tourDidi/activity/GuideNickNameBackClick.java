/*
 * Back button handler for the nickname editor: it closes the editor with finish and sets no
 * result, so any unsaved edit is dropped.
 */
package com.cyberia.tourDidi.activity;

import android.view.View;

import com.cyberia.tourDidi.support.ValidClickListener;

class GuideNickNameBackClick extends ValidClickListener {

    final GuideNickNameEditActivity activity;

    GuideNickNameBackClick(final GuideNickNameEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValidClick(View view) {
        activity.finish();
    }
}
