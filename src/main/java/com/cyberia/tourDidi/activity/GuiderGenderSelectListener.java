/*
 * Takes the text chosen in an OptionPickerDialog, which reports through its AgeSelectListener
 * interface, and turns it into the edit screen's gender code.
 */
package com.cyberia.tourDidi.activity;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.widget.OptionPickerDialog;

class GuiderGenderSelectListener implements OptionPickerDialog.AgeSelectListener {
    final GuiderEditActivity activity;

    GuiderGenderSelectListener(GuiderEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(String gender, int selectIndex) {
        // The match is on the localized strings: male gives 1 and female gives 2. Any other text
        // leaves selectedGender as it was but still appears in genderView.
        if (gender.equals(activity.getResources().getString(R.string.sescul_male))){
            activity.selectedGender = 1;
        } else if (gender.equals(activity.getResources().getString(R.string.sescul_female))){
            activity.selectedGender = 2;
        }
        activity.genderView.setText(gender);
    }
}
