/*
 * Click handler for the business-area view in GuiderListFilterActivity. Extending butterknife's
 * DebouncingOnClickListener means a quick burst of clicks reaches doClick once, and doClick
 * forwards the clicked view to clickBussiness.
 */
package com.cyberia.tourDidi.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class GuiderListFilterBussinessClickListener extends DebouncingOnClickListener {
  final GuiderListFilterActivity$$ViewInjector injector;
  final GuiderListFilterActivity activity;

  GuiderListFilterBussinessClickListener(GuiderListFilterActivity$$ViewInjector injector, GuiderListFilterActivity activity) {
    this.injector = injector;
    this.activity = activity;
  }

  @Override public void doClick(
    View view
  ) {
    activity.clickBussiness(view);
  }
}
