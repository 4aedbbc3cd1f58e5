/*
 * Copies the city name at the picked dialog position into the certification screen's cityView.
 */
package com.cyberia.tourDidi.activity;

import com.cyberia.tourDidi.widget.ListSelectDialog;

import java.util.ArrayList;
import java.util.List;

class CityPickListener implements ListSelectDialog.ListSelectListener {

    final CityListSuccessListener owner;
    /**
     * Raw list of the same names the dialog shows, so a dialog position maps directly to an entry;
     * this is why the value is cast to CharSequence.
     */
    final List cityNames;

    CityPickListener(CityListSuccessListener owner, List cityNames) {

        this.owner = owner;
        this.cityNames = cityNames;
    }

    @Override
    public void onItemSelected(int position) {
        owner.activity.cityView.setText((CharSequence) cityNames.get(position));
    }

    /**
     * Left empty; only onItemSelected writes a value.
     */
    @Override
    public void onSelectionConfirmed(ArrayList<String> selected) {
    }

}
