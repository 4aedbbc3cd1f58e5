/*
 * Handles a successful route-detail load by storing the response on AddRouteActivity2 and stamping
 * it with the activity's routeId. It then redraws the views and loads the tags for routeExtra.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.cyberia.tourDidi.model.RouteDetailNew;

class AddRouteDetailListener implements Response.Listener<RouteDetailNew> {

    final AddRouteActivity2 activity;

    AddRouteDetailListener(AddRouteActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(RouteDetailNew response) {
        activity.routeDetail = response;
        activity.routeDetail.id = activity.routeId;
        activity.refreshViews();
        activity.loadRouteTags(activity.routeExtra);
    }
}
