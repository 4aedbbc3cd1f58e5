package com.cyberia.tourDidi.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Enables the appointment button only once the page has fully loaded.
 */
class RouteWebChromeClient extends WebChromeClient {
  final RouteDetailForWebActivity routeDetailActivity;

  RouteWebChromeClient(RouteDetailForWebActivity routedetailforwebactivity) {
    routeDetailActivity = routedetailforwebactivity;
  }

  @Override
  public void onProgressChanged(WebView webview, int i) {
    // Below 100 nothing changes, so the button stays in whatever state it was set to earlier.
    if (i == 100) {
      // 4 is View.INVISIBLE, which hides the spinner but keeps its layout space.
      routeDetailActivity.loadingProgress.setVisibility(4);
      routeDetailActivity.appoint_btn.setClickable(true);
    }
  }
}
