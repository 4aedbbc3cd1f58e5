/*
 * On any failure of its request, shows the network_busy string as a toast on
 * RouteDetailForWebActivity; the error itself is not inspected, and the screen is otherwise left
 * as it is.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.util.ToastUtil;

class RouteDetailNetworkErrorListener implements Response.ErrorListener {
  final RouteDetailForWebActivity routeDetailActivity;

  RouteDetailNetworkErrorListener(RouteDetailForWebActivity routedetailforwebactivity) {
    routeDetailActivity = routedetailforwebactivity;
  }

  @Override
  public void onErrorResponse(VolleyError volleyerror) {
    ToastUtil.show(routeDetailActivity, routeDetailActivity.getResources().getString(R.string.network_busy));
  }
}
