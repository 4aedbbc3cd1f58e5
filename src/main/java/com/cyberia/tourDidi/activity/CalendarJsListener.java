/*
 * Bridges a JavaScript action from the route detail web page to the native calendar screen. When
 * the callback type is TYPE_CALENDAR, it starts CalendarActivity with the route's id, title and
 * original price; every other type is ignored.
 */
package com.cyberia.tourDidi.activity;

import android.content.Intent;

import com.cyberia.tourDidi.h5.GuideJavaScriptInterFace;

class CalendarJsListener implements GuideJavaScriptInterFace.JsCallback {
  final RouteDetailForWebActivity routeDetailActivity;

  CalendarJsListener(RouteDetailForWebActivity routedetailforwebactivity) {
    routeDetailActivity = routedetailforwebactivity;
  }

  @Override
  public void onAction(int type, Object... actions) {
    if (type == GuideJavaScriptInterFace.JsActionType.TYPE_CALENDAR) {
      Intent intent = new Intent(routeDetailActivity, CalendarActivity.class);
      intent.putExtra("extra_route_id", routeDetailActivity.routeId);
      // Title and price are read when the action arrives, so they hold whatever
      // RouteDetailSuccessListener last stored on the activity.
      intent.putExtra("extra_route_title", routeDetailActivity.routeTitle);
      intent.putExtra("extra_route_price", routeDetailActivity.originalPrice);
      routeDetailActivity.startActivity(intent);
    }
  }
}
