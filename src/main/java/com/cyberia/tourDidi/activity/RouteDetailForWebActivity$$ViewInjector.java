/*
 * Binds the nine views RouteDetailForWebActivity uses from the layout into the activity's fields:
 * the web view, loading spinner, booking button, price labels, action bar and its divider. reset
 * sets them back to null.
 */
package com.cyberia.tourDidi.activity;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.widget.ActionBar;
import com.cyberia.tourDidi.widget.ScrollListenerWebView;
import com.cyberia.tourDidi.widget.circularprogressbar.CircularProgressBar;

public class RouteDetailForWebActivity$$ViewInjector<T extends RouteDetailForWebActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup uses findRequiredView, which fails when the id is missing from the layout. A
   * layout change that drops one of these ids therefore breaks inject rather than leaving a null
   * field.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.webview = (ScrollListenerWebView) finder.castView(finder.findRequiredView(source, R.id.webview, "field 'webview'"), R.id.webview, "field 'webview'");
    target.loadingProgress = (CircularProgressBar) finder.castView(finder.findRequiredView(source, R.id.loading_progress, "field 'loadingProgress'"), R.id.loading_progress, "field 'loadingProgress'");
    target.appoint_btn = (TextView) finder.castView(finder.findRequiredView(source, R.id.appoint_btn, "field 'appoint_btn'"), R.id.appoint_btn, "field 'appoint_btn'");
    target.total_price = (TextView) finder.castView(finder.findRequiredView(source, R.id.total_price, "field 'total_price'"), R.id.total_price, "field 'total_price'");
    target.actionBar = (ActionBar) finder.castView(finder.findRequiredView(source, R.id.action_bar, "field 'actionBar'"), R.id.action_bar, "field 'actionBar'");
    // The divider is stored as a plain View, so it needs no cast.
    target.action_bar_divide = finder.findRequiredView(source, R.id.action_bar_divide, "field 'action_bar_divide'");
    target.old_total_price = (TextView) finder.castView(finder.findRequiredView(source, R.id.old_total_price, "field 'old_total_price'"), R.id.old_total_price, "field 'old_total_price'");
    target.discont_price = (TextView) finder.castView(finder.findRequiredView(source, R.id.discont_price, "field 'discont_price'"), R.id.discont_price, "field 'discont_price'");
    target.yuan_per_perion = (TextView) finder.castView(finder.findRequiredView(source, R.id.yuan_per_perion, "field 'yuan_per_perion'"), R.id.yuan_per_perion, "field 'yuan_per_perion'");
  }

  /**
   * Nulls the same nine fields that inject set, so the activity holds no view references after
   * reset.
   */
  @Override public void reset(T target) {
    target.webview = null;
    target.loadingProgress = null;
    target.appoint_btn = null;
    target.total_price = null;
    target.actionBar = null;
    target.action_bar_divide = null;
    target.old_total_price = null;
    target.discont_price = null;
    target.yuan_per_perion = null;
  }
}
