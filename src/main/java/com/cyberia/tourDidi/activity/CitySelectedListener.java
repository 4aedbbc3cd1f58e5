/*
 * Writes the city name at the tapped position of InformationInputActivity2's cityNames into the
 * show_tv text view inside service_city; confirming does nothing. The position is used as an index
 * into cityNames, so that list must match the items the dialog shows.
 */
package com.cyberia.tourDidi.activity;

import android.widget.TextView;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.widget.ListSelectDialog;

import java.util.ArrayList;

class CitySelectedListener implements ListSelectDialog.ListSelectListener {

    final InformationInputActivity2 activity;

    CitySelectedListener(InformationInputActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position) {
        ((TextView)activity.service_city.findViewById(R.id.show_tv)).setText(activity.cityNames.get(position));
    }

    @Override
    public void onSelectionConfirmed(ArrayList<String> selectedItems) {
    }
}
