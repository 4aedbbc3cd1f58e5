/*
 * Click handler for the end-date view in GuiderListFilterActivity. As a DebouncingOnClickListener
 * it lets a quick burst of clicks through once, and it forwards the clicked view to clickEnddate.
 */
package com.cyberia.tourDidi.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class GuiderListFilterEndDateClickListener extends DebouncingOnClickListener {
  final GuiderListFilterActivity$$ViewInjector injector;
  final GuiderListFilterActivity activity;

  GuiderListFilterEndDateClickListener(GuiderListFilterActivity$$ViewInjector injector, GuiderListFilterActivity activity) {
    this.injector = injector;
    this.activity = activity;
  }

  @Override public void doClick(
    View view
  ) {
    activity.clickEnddate(view);
  }
}
