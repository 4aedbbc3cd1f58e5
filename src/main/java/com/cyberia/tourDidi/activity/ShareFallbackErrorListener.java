/*
 * When its request fails, still shares the route through ShareManager.shareUrl with the title,
 * app_name as the description, shareUrl and a null image, so sharing goes ahead without a picture.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.app.ShareManager;

class ShareFallbackErrorListener implements Response.ErrorListener {
  final RouteDetailForWebActivity routeDetailActivity;

  ShareFallbackErrorListener(RouteDetailForWebActivity activity) {
    routeDetailActivity = activity;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    ShareManager.getInstance().shareUrl(routeDetailActivity.routeTitle, routeDetailActivity.getResources().getString(R.string.app_name), routeDetailActivity.shareUrl, null);
  }
}
