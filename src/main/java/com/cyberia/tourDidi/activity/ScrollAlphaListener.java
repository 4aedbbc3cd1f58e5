package com.cyberia.tourDidi.activity;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.widget.ScrollListenerWebView;

/**
 * Cross-fades the action bar and its back/share icons from transparent to opaque as the page
 * scrolls.
 */
class ScrollAlphaListener implements ScrollListenerWebView.OnScrollChangedListener {
  final RouteDetailForWebActivity routeDetailActivity;

  ScrollAlphaListener(RouteDetailForWebActivity routedetailforwebactivity) {
    routeDetailActivity = routedetailforwebactivity;
  }

  @Override
  public void onScrollChanged(int i, int j, int k, int l) {
    LayerDrawable layerdrawable = (LayerDrawable)routeDetailActivity.actionBar.getLeftButton().getDrawable();
    Drawable drawable = layerdrawable.findDrawableByLayerId(R.id.normal_back);
    Drawable drawable1 = layerdrawable.findDrawableByLayerId(R.id.transparent_back);
    LayerDrawable layerdrawable1 = (LayerDrawable)routeDetailActivity.actionBar.getRightButton().getDrawable();
    Drawable drawable2 = layerdrawable1.findDrawableByLayerId(R.id.normal_share);
    Drawable drawable3 = layerdrawable1.findDrawableByLayerId(R.id.transparent_share);
    // fade the action bar in over the first 500px of scrolling
    if (j < 500) {
      // Example: j = 250 gives d = 0.5 and alpha (int)127.5 = 127; the transparent layers get 255
      // - 127 = 128.
      double d = ((double)j + 0.0D) / 500D;
      // Math.abs keeps the alpha non-negative if j is negative.
      int i1 = Math.abs((int)(255D * d));
      routeDetailActivity.actionBar.getBackground().setAlpha(i1);
      routeDetailActivity.actionBar.getTitleView().setAlpha((float)d);
      drawable.setAlpha(i1);
      // Paired layers always get complementary alphas that sum to 255, so one icon fades in as the
      // other fades out.
      drawable1.setAlpha(255 - i1);
      drawable2.setAlpha(i1);
      drawable3.setAlpha(255 - i1);
    } else {
      // At or beyond 500 everything is pinned fully opaque and the transparent layers are hidden.
      routeDetailActivity.actionBar.getBackground().setAlpha(255);
      drawable.setAlpha(255);
      drawable1.setAlpha(0);
      drawable2.setAlpha(255);
      drawable3.setAlpha(0);
      routeDetailActivity.actionBar.getTitleView().setAlpha(1.0F);
    }
  }
}
