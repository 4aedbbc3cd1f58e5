/*
 * Injector hook for the register button; a click runs RegisterActivity.login(), which checks the
 * form and sends the registration.
 */
package com.cyberia.tourDidi.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * ButterKnife's debouncing base ignores rapid repeat clicks, so login() is not fired twice by a
 * double tap.
 */
class RegisterLoginClickListener extends DebouncingOnClickListener {
  final RegisterActivity$$ViewInjector injector;
  final RegisterActivity registerActivity;

  RegisterLoginClickListener(RegisterActivity$$ViewInjector injector, RegisterActivity registerActivity) {
    this.injector = injector;
    this.registerActivity = registerActivity;
  }

  @Override
  public void doClick(View view) {
    // login() does nothing more than show field errors when the form is invalid.
    registerActivity.login();
  }
}
