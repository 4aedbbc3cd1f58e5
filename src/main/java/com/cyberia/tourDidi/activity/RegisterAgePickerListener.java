package com.cyberia.tourDidi.activity;

import com.cyberia.tourDidi.widget.SelectDialog;

/**
 * Shows the picked label in ageView; the index i is ignored.
 */
class CityPickerListener implements SelectDialog.AgeSelectListener {
  final RegisterSecondActivity registerSecondActivity;

  CityPickerListener(RegisterSecondActivity registersecondactivity) {
    registerSecondActivity = registersecondactivity;
  }

  @Override
  public void onSelected(String s, int i) {
    registerSecondActivity.ageView.setText(s);
  }
}
