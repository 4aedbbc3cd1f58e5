/*
 * Binds the ten views of the order setting layout to fields of an OrderSettingActivity, and clears
 * them again, as its ButterKnife injector. inject finds each view by id in source and casts it,
 * and reset nulls the same fields.
 */
package com.cyberia.tourDidi.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.widget.ActionBar;
import com.cyberia.tourDidi.widget.ItemView;

/**
 * Works for any subclass of OrderSettingActivity. The injected fields there are package-private,
 * so this class can assign them.
 */
public class OrderSettingActivity$$ViewInjector<T extends com.cyberia.tourDidi.activity.OrderSettingActivity> implements ButterKnife.Injector<T> {
  /**
   * Every view is required: an absent id or a wrong type makes ButterKnife throw with the quoted
   * field description, so these ids must match the layout. The ItemView rows are only containers;
   * the activity creates their inner views afterwards.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.actionBar = (ActionBar) finder.castView((View) finder.findRequiredView(source, R.id.action_bar, "field 'actionBar'"), R.id.action_bar, "field 'actionBar'");
    target.title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
    target.departure_date = (ItemView) finder.castView((View) finder.findRequiredView(source, R.id.departure_date, "field 'departure_date'"), R.id.departure_date, "field 'departure_date'");
    target.people_number = (ItemView) finder.castView((View) finder.findRequiredView(source, R.id.people_number, "field 'people_number'"), R.id.people_number, "field 'people_number'");
    target.appointment_price = (ItemView) finder.castView((View) finder.findRequiredView(source, R.id.appointment_price, "field 'appointment_price'"), R.id.appointment_price, "field 'appointment_price'");
    target.name = (ItemView) finder.castView((View) finder.findRequiredView(source, R.id.name, "field 'name'"), R.id.name, "field 'name'");
    target.phone_number = (ItemView) finder.castView((View) finder.findRequiredView(source, R.id.phone_number, "field 'phone_number'"), R.id.phone_number, "field 'phone_number'");
    target.coupon = (ItemView) finder.castView((View) finder.findRequiredView(source, R.id.coupon, "field 'coupon'"), R.id.coupon, "field 'coupon'");
    // The appoint_btn view is bound to the field appointBtn as a TextView.
    target.appointBtn = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.appoint_btn, "field 'appointBtn'"), R.id.appoint_btn, "field 'appointBtn'");
    target.total_price = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.total_price, "field 'total_price'"), R.id.total_price, "field 'total_price'");
  }

  /**
   * Clears only the fields filled by inject; the inner views that the activity stores itself are
   * not touched here.
   */
  @Override public void reset(T target) {
    target.actionBar = null;
    target.title = null;
    target.departure_date = null;
    target.people_number = null;
    target.appointment_price = null;
    target.name = null;
    target.phone_number = null;
    target.coupon = null;
    target.appointBtn = null;
    target.total_price = null;
  }
}
