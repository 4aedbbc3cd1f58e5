/*
 * Handles a choice in the age picker dialog by storing an age on the user being edited and showing
 * the picked text followed by the age suffix.
 */
package com.cyberia.tourDidi.activity;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.widget.OptionPickerDialog;

class AgePickerListener implements OptionPickerDialog.AgeSelectListener {

    final GuideGenderNameEditActivity activity;

    AgePickerListener(GuideGenderNameEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(String text, int index) {
        // The picker index is zero-based, so index 0 stores age 1 and index 29 stores age 30.
        activity.editedUser.age = index + 1;
        activity.ageText.setText(text + activity.getResources().getString(R.string.age));
    }

}
