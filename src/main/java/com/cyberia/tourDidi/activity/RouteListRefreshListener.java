/*
 * Turns pull-to-refresh gestures on the route list into route loads.
 */
package com.cyberia.tourDidi.activity;

import android.support.v7.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RouteListRefreshListener implements PullToRefreshBase.OnRefreshListener<RecyclerView> {
  final RouteListActivity routeListActivity;

  RouteListRefreshListener(RouteListActivity routelistactivity) {
    routeListActivity = routelistactivity;
  }

  @Override
  public void onRefresh(PullToRefreshBase<RecyclerView> pulltorefreshbase) {
    // Pulling from the start resets routeFilter, sets requestMode to 2 and calls refreshRoutes;
    // any other mode, such as pulling from the end, sets requestMode to 1 and calls
    // requestRoutes(true).
    if (pulltorefreshbase.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
      // The filter is reset first, so refreshRoutes starts from it in its reset state.
      routeListActivity.routeFilter.reset();
      routeListActivity.requestMode = 2;
      routeListActivity.refreshRoutes();
      return;
    } else {
      routeListActivity.requestMode = 1;
      routeListActivity.requestRoutes(true);
      return;
    }
  }
}
