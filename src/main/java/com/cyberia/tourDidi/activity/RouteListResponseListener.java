package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.cyberia.tourDidi.model.GuiderRouteModel;

/**
 * Keeps the page's pagination for the next request, then shows the routes.
 */
class RouteListResponseListener implements Response.Listener<GuiderRouteModel.RouteListResponse> {
    final RouteListActivity activity;

    RouteListResponseListener(RouteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(GuiderRouteModel.RouteListResponse response) {
        if (response != null) {
            activity.routeFilter.setPagination(response.pagination);
        }
        activity.onRoutesLoaded(response);
    }
}
