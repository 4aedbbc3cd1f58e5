/*
 * Binds the six views of InputMapPointInfoActivity, its action bar, the three type buttons and the
 * name and description inputs, to its fields, and clears them in reset. Each id is found with
 * findRequiredView, which fails with the quoted field text if the view is missing, and then cast
 * to the field's type by castView.
 */
package com.cyberia.tourDidi.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.widget.ActionBar;

public class InputMapPointInfoActivity$$ViewInjector<T extends InputMapPointInfoActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.action_bar, "field 'mActionBar'");
    target.mActionBar = (ActionBar) finder.castView(view, R.id.action_bar, "field 'mActionBar'");
    view = finder.findRequiredView(source, R.id.history, "field 'history'");
    target.history = (Button) finder.castView(view, R.id.history, "field 'history'");
    view = finder.findRequiredView(source, R.id.food, "field 'food'");
    target.food = (Button) finder.castView(view, R.id.food, "field 'food'");
    view = finder.findRequiredView(source, R.id.art, "field 'art'");
    target.art = (Button) finder.castView(view, R.id.art, "field 'art'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (EditText) finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.desc, "field 'desc'");
    target.desc = (EditText) finder.castView(view, R.id.desc, "field 'desc'");
  }

  /**
   * Clears exactly the fields set in inject; both methods must change together when a view is
   * added.
   */
  @Override public void reset(T target) {
    target.mActionBar = null;
    target.history = null;
    target.food = null;
    target.art = null;
    target.name = null;
    target.desc = null;
  }
}
