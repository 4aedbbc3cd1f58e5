package com.cyberia.tourDidi.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * ButterKnife's debouncing base ignores rapid repeat clicks, so login() is not fired twice by a
 * double tap.
 */
class LoginClickListener2 extends DebouncingOnClickListener {
  final RegisterActivity$$ViewInjector injector;
  final RegisterActivity registerActivity;

  LoginClickListener2(RegisterActivity$$ViewInjector viewinjector, RegisterActivity registeractivity) {
    injector = viewinjector;
    registerActivity = registeractivity;
  }

  @Override
  public void doClick(View view) {
    registerActivity.login();
  }
}
