/*
 * Copies a loaded RouteDetailNew into RouteDetailForWebActivity's fields (publisher id, title,
 * price, share image, discount flag and discount price) and then calls initViews, which builds the
 * screen from them.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.cyberia.tourDidi.model.RouteDetailNew;

class RouteDetailSuccessListener implements Response.Listener<RouteDetailNew> {
  final RouteDetailForWebActivity routeDetailActivity;

  RouteDetailSuccessListener(RouteDetailForWebActivity routedetailforwebactivity) {
    routeDetailActivity = routedetailforwebactivity;
  }

  @Override
  public void onResponse(RouteDetailNew routedetailnew) {
    routeDetailActivity.publisherId = routedetailnew.guide_id;
    routeDetailActivity.routeTitle = routedetailnew.title;
    routeDetailActivity.originalPrice = routedetailnew.price;
    // The first image becomes the share image; with a null or empty list, shareImageUrl keeps its
    // earlier value.
    if (routedetailnew.image_list != null && routedetailnew.image_list.size() > 0)
    {
      routeDetailActivity.shareImageUrl = routedetailnew.image_list.get(0);
    }
    routeDetailActivity.discountFlag = routedetailnew.activityType;
    routeDetailActivity.discountPrice = routedetailnew.discountPrice;
    // initViews runs last, so it sees every field set above.
    routeDetailActivity.initViews();
  }
}
