/*
 * Binds the three views RouteCommunityActivity reads, its action bar, pager and radio group, from
 * the layout, and clears them again on reset.
 */
package com.cyberia.tourDidi.activity;

import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.widget.ActionBar;

public class RouteCommunityActivity$$ViewInjector<T extends RouteCommunityActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails when an id is absent from the layout instead of leaving the field null.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.action_bar = (ActionBar) finder.castView(finder.findRequiredView(source, R.id.action_bar, "field 'action_bar'"), R.id.action_bar, "field 'action_bar'");
    target.viewpager = (ViewPager) finder.castView(finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'"), R.id.viewpager, "field 'viewpager'");
    target.radio_group = (RadioGroup) finder.castView(finder.findRequiredView(source, R.id.radio_group, "field 'radio_group'"), R.id.radio_group, "field 'radio_group'");
  }

  @Override public void reset(T target) {
    target.action_bar = null;
    target.viewpager = null;
    target.radio_group = null;
  }
}
