package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.util.Logger;

/**
 * Only logs the failure; the list and refresh state are left as they are.
 */
class RouteListErrorListener implements Response.ErrorListener {
  final RouteListActivity routeListActivity;

  RouteListErrorListener(RouteListActivity routelistactivity) {
    routeListActivity = routelistactivity;
  }

  @Override
  public void onErrorResponse(VolleyError volleyerror) {
    Logger.error(volleyerror, "Load list error, error=%s", volleyerror);
  }
}
