/*
 * Maps the gender picked in the option dialog to a code on the edited user: 1 for the male label
 * and 2 for the female label. It then shows the picked text.
 */
package com.cyberia.tourDidi.activity;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.widget.OptionPickerDialog;

class GenderPickerListener implements OptionPickerDialog.AgeSelectListener {

    final GuideGenderNameEditActivity activity;

    GenderPickerListener(GuideGenderNameEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(String text, int index) {

        // Matching is on the displayed string. Any other text leaves the gender code unchanged but
        // is still shown.
        if (text.equals(activity.getResources().getString(R.string.sescul_male))) {
            activity.editedUser.gender = 1;
        } else if (text.equals(activity.getResources().getString(R.string.sescul_female))) {
            activity.editedUser.gender = 2;
        }

        activity.genderText.setText(text);


    }

}
