/*
 * Click handler for the start-date view in GuiderListFilterActivity. As a
 * DebouncingOnClickListener it lets a quick burst of clicks through once, and it forwards the
 * clicked view to clickStardate.
 */
package com.cyberia.tourDidi.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class GuiderListFilterStartDateClickListener extends DebouncingOnClickListener {
  final GuiderListFilterActivity$$ViewInjector injector;
  final GuiderListFilterActivity activity;

  GuiderListFilterStartDateClickListener(GuiderListFilterActivity$$ViewInjector injector, GuiderListFilterActivity activity) {
    this.injector = injector;
    this.activity = activity;
  }

  @Override public void doClick(
    View view
  ) {
    activity.clickStardate(view);
  }
}
