/*
 * On a loaded route list, logs it, gives its pagination to the activity's routeFilter and then
 * passes the response to onRoutesLoaded.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.cyberia.tourDidi.model.GuiderRouteModel;
import com.cyberia.tourDidi.util.Logger;

class RouteListLoadListener implements Response.Listener<GuiderRouteModel.RouteListResponse> {
  final RouteListActivity routeListActivity;

  RouteListLoadListener(RouteListActivity routelistactivity) {
    routeListActivity = routelistactivity;
  }

  @Override
  public void onResponse(GuiderRouteModel.RouteListResponse routelistresponse) {
    Logger.debug("***** xxxxxx list loaded, response=%s", routelistresponse);
    // Pagination is updated first, so onRoutesLoaded already sees the new paging state.
    routeListActivity.routeFilter.setPagination(routelistresponse.pagination);
    routeListActivity.onRoutesLoaded(routelistresponse);
  }
}
