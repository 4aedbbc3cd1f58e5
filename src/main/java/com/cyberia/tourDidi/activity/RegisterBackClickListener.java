/*
 * Connects the injector's back-button binding to RegisterActivity.onBackClick().
 */
package com.cyberia.tourDidi.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced back button; repeat taps within the debounce window are dropped before reaching
 * onBackClick().
 */
class RegisterBackClickListener extends DebouncingOnClickListener {
  final RegisterActivity$$ViewInjector injector;
  final RegisterActivity registerActivity;

  RegisterBackClickListener(RegisterActivity$$ViewInjector viewinjector, RegisterActivity registeractivity) {
    injector = viewinjector;
    registerActivity = registeractivity;
  }

  @Override
  public void doClick(View view) {
    // onBackClick() only calls finish(), so this closes the registration screen.
    registerActivity.onBackClick();
  }
}
