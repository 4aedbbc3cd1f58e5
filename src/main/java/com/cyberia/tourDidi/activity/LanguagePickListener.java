/*
 * Handles the multi-choice language dialog. Only confirmed selections matter, and the activity's
 * joinSelected turns them into the text of languageView.
 */
package com.cyberia.tourDidi.activity;

import com.cyberia.tourDidi.widget.ListSelectDialog;

import java.util.ArrayList;

class LanguagePickListener implements ListSelectDialog.ListSelectListener {

    final LanguageListSuccessListener owner;

    LanguagePickListener(LanguageListSuccessListener owner) {

        this.owner = owner;
    }

    /**
     * Single taps are ignored; the text changes only on confirmation.
     */
    @Override
    public void onItemSelected(int position) {
    }

    @Override
    public void onSelectionConfirmed(ArrayList<String> selected) {

        owner.activity.languageView.setText(owner.activity.joinSelected(selected));
    }

}
