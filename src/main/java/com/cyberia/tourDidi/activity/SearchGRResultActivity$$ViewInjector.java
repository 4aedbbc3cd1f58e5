/*
 * Binds the seven views of SearchGRResultActivity's layout to its fields. inject finds each
 * required id in source, throwing if it is absent, and casts it where the field type is narrower
 * than View. reset sets all seven fields back to null, so the activity keeps no released views.
 */
package com.cyberia.tourDidi.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.widget.ActionBar;
import com.cyberia.tourDidi.widget.PullToRefreshRecyclerView;

public class SearchGRResultActivity$$ViewInjector<T extends com.cyberia.tourDidi.activity.SearchGRResultActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    target.mActionBar = ((ActionBar) finder.castView((View) finder.findRequiredView(source, R.id.action_bar, "field 'mActionBar'"), R.id.action_bar, "field 'mActionBar'"));
    target.mRgResultType = ((RadioGroup) finder.castView((View) finder.findRequiredView(source, R.id.rg_result_type, "field 'mRgResultType'"), R.id.rg_result_type, "field 'mRgResultType'"));
    target.mPullView = ((PullToRefreshRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.pulltorefresh_twowayview, "field 'mPullView'"), R.id.pulltorefresh_twowayview, "field 'mPullView'"));
    // The loading, empty and reload views stay plain Views, so they are assigned without castView;
    // the activity only toggles their visibility.
    target.mLoadingView = (View) finder.findRequiredView(source, R.id.loading_progress, "field 'mLoadingView'");
    target.mEmptyView = (View) finder.findRequiredView(source, R.id.empty_hint_view, "field 'mEmptyView'");
    target.mReloadView = (View) finder.findRequiredView(source, R.id.reload_view, "field 'mReloadView'");
    // The recycler view is bound on its own, apart from the pull-to-refresh widget bound above.
    target.mRecyclerView = ((RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'"), R.id.recyclerview, "field 'mRecyclerView'"));
  }

  @Override public void reset(T target) {
    target.mActionBar = null;
    target.mRgResultType = null;
    target.mPullView = null;
    target.mLoadingView = null;
    target.mEmptyView = null;
    target.mReloadView = null;
    target.mRecyclerView = null;
  }
}
