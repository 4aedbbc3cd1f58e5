/*
 * Receives the age chosen in OptionPickerDialog and stores it on InformationInputActivity. It
 * shows the age in ageView followed by the R.string.age text; birthdayYear is ignored.
 */
package com.cyberia.tourDidi.activity;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.widget.OptionPickerDialog;

class AgeSelectedListener implements OptionPickerDialog.AgeSelectListener {

    final InformationInputActivity activity;

    AgeSelectedListener(InformationInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(String age, int birthdayYear) {
        activity.age = age;
        activity.ageView.setText(activity.age + activity.getResources().getString(R.string.age));
    }
}
