/*
 * Writes the picked age label into RegisterSecondActivity's ageView.
 */
package com.cyberia.tourDidi.activity;

import com.cyberia.tourDidi.widget.SelectDialog;

/**
 * Shows the picked label in ageView; the index is ignored.
 */
class RegisterAgePickerListener implements SelectDialog.AgeSelectListener {
  final RegisterSecondActivity registerSecondActivity;

  RegisterAgePickerListener(RegisterSecondActivity registersecondactivity) {
    registerSecondActivity = registersecondactivity;
  }

  @Override
  public void onSelected(String option, int index) {
    // ageView is read directly, so it must already be bound when a choice arrives.
    registerSecondActivity.ageView.setText(option);
  }
}
