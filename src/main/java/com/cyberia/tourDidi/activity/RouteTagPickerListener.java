/*
 * Shows the route tag picked in the list dialog. The index given to onItemSelected looks up the
 * text in routeTags, and confirmed multi-selections are ignored.
 */
package com.cyberia.tourDidi.activity;

import com.cyberia.tourDidi.widget.ListSelectDialog;

import java.util.ArrayList;

class RouteTagPickerListener implements ListSelectDialog.ListSelectListener {

    final AddRouteActivity activity;

    RouteTagPickerListener(AddRouteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int index) {
        activity.routeTagText.setText(activity.routeTags.get(index));
    }

    @Override
    public void onSelectionConfirmed(ArrayList<String> tags) {

    }
}
