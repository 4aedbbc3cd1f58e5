/*
 * Loads route HTML into the activity's WebView: the @fontPath placeholder is replaced with a
 * bundled asset font path, the view is tagged ROUTE, and the page is loaded with shareUrl as its
 * base URL.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.cyberia.tourDidi.util.Logger;

class RouteHtmlSuccessListener implements Response.Listener<String> {
  final RouteDetailForWebActivity routeDetailActivity;

  RouteHtmlSuccessListener(RouteDetailForWebActivity routedetailforwebactivity) {
    routeDetailActivity = routedetailforwebactivity;
  }

  @Override
  public void onResponse(String response) {
    String html = response.replace("@fontPath", "file:///android_asset/font/ltxh.TTF");
    routeDetailActivity.webview.setTag(RouteDetailForWebActivity.TagWeb.ROUTE);
    // With shareUrl as the base URL, relative links in the page resolve against it.
    routeDetailActivity.webview.loadDataWithBaseURL(routeDetailActivity.shareUrl, html, "text/html", "UTF-8", null);
    Logger.debug("URL : %s", html);
  }
}
