/*
 * Calls RegisterActivity.onPasswordChanged on each edit of the password text; the before and after
 * hooks are left empty.
 */
package com.cyberia.tourDidi.activity;

import android.text.Editable;
import android.text.TextWatcher;

class PasswordTextWatcher implements TextWatcher {
  final RegisterActivity$$ViewInjector injector;
  final RegisterActivity registerActivity;

  PasswordTextWatcher(RegisterActivity$$ViewInjector viewinjector, RegisterActivity registeractivity) {
    injector = viewinjector;
    registerActivity = registeractivity;
  }

  @Override
  public void afterTextChanged(Editable editable) {
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // This runs once per edit, and s already holds the new text, so the activity checks the
    // updated value before afterTextChanged runs.
    registerActivity.onPasswordChanged();
  }
}
