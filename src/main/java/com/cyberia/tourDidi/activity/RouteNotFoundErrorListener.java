/*
 * On any failure, shows the route_message_not_exist string as a toast on
 * RouteDetailForWebActivity, whatever the error was; nothing else on the screen changes.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.util.ToastUtil;

class RouteNotFoundErrorListener implements Response.ErrorListener {
  final RouteDetailForWebActivity routeDetailActivity;

  RouteNotFoundErrorListener(RouteDetailForWebActivity routedetailforwebactivity) {
    routeDetailActivity = routedetailforwebactivity;
  }

  @Override
  public void onErrorResponse(VolleyError volleyerror) {
    ToastUtil.show(routeDetailActivity, routeDetailActivity.getResources().getString(R.string.route_message_not_exist));
  }
}
