/*
 * Writes the city picked in the route editor's dialog into cityView, reading the name from the
 * activity's cityNames at that position. Confirmed selections are ignored.
 */
package com.cyberia.tourDidi.activity;

import com.cyberia.tourDidi.widget.ListSelectDialog;

import java.util.ArrayList;

class EditRouteCityPickListener implements ListSelectDialog.ListSelectListener {

    final GuideEditRouteActivity activity;

    EditRouteCityPickListener(GuideEditRouteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position) {
        activity.cityView.setText(activity.cityNames.get(position));
    }

    @Override
    public void onSelectionConfirmed(ArrayList<String> selected) {

    }

}
