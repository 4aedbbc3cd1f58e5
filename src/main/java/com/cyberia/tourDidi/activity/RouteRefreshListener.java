package com.cyberia.tourDidi.activity;

import android.support.v7.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull from the start reloads the route list from its first page; pull from the end loads the
 * next page.
 */
class RouteRefreshListener implements PullToRefreshBase.OnRefreshListener<RecyclerView> {
    final RouteListActivity activity;

    RouteRefreshListener(RouteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            activity.routeFilter.reset();
            activity.requestMode = 2;
            activity.refreshRoutes();
        } else {
            activity.requestMode = 1;
            RouteListActivity.dispatchRequestRoutes(activity, true);
        }
    }
}
