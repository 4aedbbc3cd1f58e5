/*
 * Binds RouteListActivity's views to its fields and clears them again. inject looks up each id in
 * source, throwing if the view is absent, and casts it to the field's type. reset nulls the same
 * three fields so the activity keeps no stale views.
 */
package com.cyberia.tourDidi.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.widget.ActionBar;
import com.cyberia.tourDidi.widget.PullToRefreshRecyclerView;

public class RouteListActivity$$ViewInjector<T extends com.cyberia.tourDidi.activity.RouteListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    target.actionBar = ((ActionBar) finder.castView((View) finder.findRequiredView(source, R.id.action_bar, "field 'actionBar'"), R.id.action_bar, "field 'actionBar'"));
    target.mPullToRefreshView = ((PullToRefreshRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.pulltorefresh_twowayview, "field 'mPullToRefreshView'"), R.id.pulltorefresh_twowayview, "field 'mPullToRefreshView'"));
    // mLoadingProgress is a plain View, so it is stored without a cast.
    target.mLoadingProgress = finder.findRequiredView(source, R.id.loading_progress, "field 'mLoadingProgress'");
  }

  @Override public void reset(T target) {
    target.actionBar = null;
    target.mPullToRefreshView = null;
    target.mLoadingProgress = null;
  }
}
