/*
 * Click handler for the language view in GuiderListFilterActivity. As a DebouncingOnClickListener
 * it lets a quick burst of clicks through once, and it forwards the clicked view to clickLanguage.
 */
package com.cyberia.tourDidi.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class GuiderListFilterLanguageClickListener extends DebouncingOnClickListener {
  final GuiderListFilterActivity$$ViewInjector injector;
  final GuiderListFilterActivity activity;

  GuiderListFilterLanguageClickListener(GuiderListFilterActivity$$ViewInjector injector, GuiderListFilterActivity activity) {
    this.injector = injector;
    this.activity = activity;
  }

  @Override public void doClick(
    View view
  ) {
    activity.clickLanguage(view);
  }
}
