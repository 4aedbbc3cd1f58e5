/*
 * Callback from the age picker on GuiderEditActivity. The age is stored in selectedAge first and
 * the view then shows that field, so the displayed text and the pending value always agree.
 */
package com.cyberia.tourDidi.activity;

import com.cyberia.tourDidi.widget.OptionPickerDialog;

/**
 * Stores the picked age as a pending edit and displays it. selectIndex is ignored.
 */
class GuiderAgeSelectListener implements OptionPickerDialog.AgeSelectListener {
    final GuiderEditActivity activity;

    GuiderAgeSelectListener(GuiderEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(String selectAge, int selectIndex) {
        activity.selectedAge = selectAge;
        activity.ageView.setText(activity.selectedAge);
    }
}
