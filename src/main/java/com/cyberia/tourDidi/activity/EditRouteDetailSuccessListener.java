/*
 * Receives the route detail for editing, switches from the loading view to the content and then
 * fills the form through fillRouteData.
 */
package com.cyberia.tourDidi.activity;

import android.view.View;

import com.android.volley.Response;
import com.cyberia.tourDidi.model.RouteDetailNew;
import com.cyberia.tourDidi.util.ErrorHandler;

class EditRouteDetailSuccessListener implements Response.Listener<RouteDetailNew> {

    final GuideEditRouteActivity activity;

    EditRouteDetailSuccessListener(GuideEditRouteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(RouteDetailNew response) {
        activity.loadingView.setVisibility(View.GONE);
        activity.contentView.setVisibility(View.VISIBLE);
        activity.routeDetail = response;
        // routespots is rebuilt from spots, and id is set to the activity's routeId, before
        // fillRouteData runs. This way the form reads the converted spots and the id of the route
        // being edited.
        activity.routeDetail.routespots = ErrorHandler.convertSpots(activity.routeDetail.spots);
        activity.routeDetail.id = activity.routeId;
        activity.fillRouteData();
    }

}
