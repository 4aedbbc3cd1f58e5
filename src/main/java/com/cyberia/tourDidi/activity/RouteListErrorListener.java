package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.util.Logger;

/**
 * Logs the failure, ends the refresh as an empty page does and tells the user; the list is left as
 * it is.
 */
class RouteListErrorListener implements Response.ErrorListener {
  final RouteListActivity routeListActivity;

  RouteListErrorListener(RouteListActivity routelistactivity) {
    routeListActivity = routelistactivity;
  }

  @Override
  public void onErrorResponse(VolleyError volleyerror) {
    Logger.error(volleyerror, "Load list error, error=%s", volleyerror);
    routeListActivity.onRoutesLoaded(null);
    ErrorHandler.handle(routeListActivity, volleyerror);
  }
}
