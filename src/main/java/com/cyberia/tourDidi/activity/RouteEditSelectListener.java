/*
 * Handles the edit choice made on RouteDetailForWebActivity; both target screens get the same
 * route id under "extra_route_id".
 */
package com.cyberia.tourDidi.activity;

import android.content.Intent;

import com.cyberia.tourDidi.widget.OptionPickerDialog;

/**
 * Opens the chosen edit screen for the route page's route: the first option the route editor,
 * the second the second route form in its modify mode.
 */
class RouteEditSelectListener implements OptionPickerDialog.AgeSelectListener {
    final RouteDetailForWebActivity activity;

    RouteEditSelectListener(RouteDetailForWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(String option, int index) {
        // Any index other than 0 opens AddRouteActivity2, e.g. index 1.
        Class<?> screen = index == 0 ? GuideEditRouteActivity.class : AddRouteActivity2.class;
        activity.startActivity(new Intent(activity, screen).putExtra("extra_route_id", activity.routeId));
    }
}
