/*
 * Sets RegisterSecondActivity.selectedGender from the chosen label and shows the label in
 * genderView. The label is compared with the strings of the current locale.
 */
package com.cyberia.tourDidi.activity;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.widget.SelectDialog;

/**
 * Maps the chosen label to a gender code by comparing it with the localized strings.
 */
class RegisterGenderPickerListener implements SelectDialog.AgeSelectListener {
  final RegisterSecondActivity registerSecondActivity;

  RegisterGenderPickerListener(RegisterSecondActivity registersecondactivity) {
    registerSecondActivity = registersecondactivity;
  }

  @Override
  public void onSelected(String option, int index) {
    // option must be non-null; a label matching neither string leaves selectedGender unchanged but is
    // still displayed.
    if (option.equals(registerSecondActivity.getResources().getString(R.string.sescul_male))) {
      // Male maps to 1, female to 2.
      registerSecondActivity.selectedGender = 1;
    } else
    if (option.equals(registerSecondActivity.getResources().getString(R.string.sescul_female))) {
      registerSecondActivity.selectedGender = 2;
    }
    // Runs for every option, after the code has been set or left unchanged.
    registerSecondActivity.genderView.setText(option);
  }
}
