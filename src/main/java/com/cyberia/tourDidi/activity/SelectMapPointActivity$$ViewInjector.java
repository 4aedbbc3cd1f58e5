/*
 * Binds the views of SelectMapPointActivity's layout to its public fields, and clears them again.
 * inject looks up each id in the given source, fails with the quoted field name if a view is
 * missing, and casts the view to the field's type. reset nulls the same seven fields.
 */
package com.cyberia.tourDidi.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps.MapView;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.widget.ActionBar;

public class SelectMapPointActivity$$ViewInjector<T extends com.cyberia.tourDidi.activity.SelectMapPointActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mapview, "field 'mapView'");
    target.mapView = (MapView) finder.castView(view, R.id.mapview, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.action_bar, "field 'mActionBar'");
    target.mActionBar = (ActionBar) finder.castView(view, R.id.action_bar, "field 'mActionBar'");
    view = finder.findRequiredView(source, R.id.location_name, "field 'location_name'");
    target.location_name = (TextView) finder.castView(view, R.id.location_name, "field 'location_name'");
    view = finder.findRequiredView(source, R.id.location_desc, "field 'location_desc'");
    target.location_desc = (TextView) finder.castView(view, R.id.location_desc, "field 'location_desc'");
    // certain and uncertain are plain View fields, so no cast step is needed.
    view = finder.findRequiredView(source, R.id.certain, "field 'certain'");
    target.certain = view;
    view = finder.findRequiredView(source, R.id.uncertain, "field 'uncertain'");
    target.uncertain = view;
    view = finder.findRequiredView(source, R.id.ok, "field 'ok'");
    target.ok = (TextView) finder.castView(view, R.id.ok, "field 'ok'");
  }

  /**
   * Drops every reference that inject set, field for field, so the activity no longer holds its
   * views.
   */
  @Override public void reset(T target) {
    target.mapView = null;
    target.mActionBar = null;
    target.location_name = null;
    target.location_desc = null;
    target.certain = null;
    target.uncertain = null;
    target.ok = null;
  }
}
