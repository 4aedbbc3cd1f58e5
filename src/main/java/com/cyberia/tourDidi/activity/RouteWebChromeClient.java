/*
 * Watches page loading in the route WebView, and once progress reaches 100, hides loadingProgress
 * and makes appoint_btn clickable.
 */
package com.cyberia.tourDidi.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class RouteWebChromeClient extends WebChromeClient {
  final RouteDetailForWebActivity routeDetailActivity;

  RouteWebChromeClient(RouteDetailForWebActivity activity) {
    routeDetailActivity = activity;
  }

  @Override
  public void onProgressChanged(WebView view, int newProgress) {
    // Only the exact value 100 acts; every lower progress value changes nothing.
    if (newProgress == 100) {
      // INVISIBLE hides the spinner but keeps its layout space.
      routeDetailActivity.loadingProgress.setVisibility(View.INVISIBLE);
      routeDetailActivity.appoint_btn.setClickable(true);
    }
  }
}
