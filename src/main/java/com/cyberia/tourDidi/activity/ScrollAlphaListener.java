/*
 * Crossfades the route detail action bar as the web page scrolls. Each scroll event reads the
 * layered drawables of the back and share buttons. It then raises the bar background, the title
 * and the normal layers with the vertical offset t while lowering the transparent layers, so each
 * pair's alphas always sum to 255.
 */
package com.cyberia.tourDidi.activity;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.widget.ScrollListenerWebView;

class ScrollAlphaListener implements ScrollListenerWebView.OnScrollChangedListener {
  final RouteDetailForWebActivity routeDetailActivity;

  ScrollAlphaListener(RouteDetailForWebActivity activity) {
    routeDetailActivity = activity;
  }

  @Override
  public void onScrollChanged(int l, int t, int oldl, int oldt) {
    // The left and right button drawables must be LayerDrawables holding these layer ids;
    // otherwise the cast fails, or findDrawableByLayerId returns null and a setAlpha call below
    // fails.
    LayerDrawable backLayers = (LayerDrawable)routeDetailActivity.actionBar.getLeftButton().getDrawable();
    Drawable normalBack = backLayers.findDrawableByLayerId(R.id.normal_back);
    Drawable transparentBack = backLayers.findDrawableByLayerId(R.id.transparent_back);
    LayerDrawable shareLayers = (LayerDrawable)routeDetailActivity.actionBar.getRightButton().getDrawable();
    Drawable normalShare = shareLayers.findDrawableByLayerId(R.id.normal_share);
    Drawable transparentShare = shareLayers.findDrawableByLayerId(R.id.transparent_share);
    // fade the action bar in over the first 500px of scrolling
    if (t < 500) {
      // Example: t = 250 gives fraction = 0.5 and alpha (int)127.5 = 127; the transparent layers
      // get 255 - 127 = 128.
      double fraction = ((double)t + 0.0D) / 500D;
      // Math.abs keeps the alpha non-negative if t is negative.
      int alpha = Math.abs((int)(255D * fraction));
      routeDetailActivity.actionBar.getBackground().setAlpha(alpha);
      // The title takes the 0-to-1 fraction directly, because View alpha is a float.
      routeDetailActivity.actionBar.getTitleView().setAlpha((float)fraction);
      normalBack.setAlpha(alpha);
      transparentBack.setAlpha(255 - alpha);
      normalShare.setAlpha(alpha);
      transparentShare.setAlpha(255 - alpha);
    } else {
      // From t = 500 on, the bar and normal layers are fully opaque and the transparent layers are
      // fully hidden.
      routeDetailActivity.actionBar.getBackground().setAlpha(255);
      normalBack.setAlpha(255);
      transparentBack.setAlpha(0);
      normalShare.setAlpha(255);
      transparentShare.setAlpha(0);
      routeDetailActivity.actionBar.getTitleView().setAlpha(1.0F);
    }
  }
}
