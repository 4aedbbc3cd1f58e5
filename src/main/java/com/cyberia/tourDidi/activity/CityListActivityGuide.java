/*
 * Reuses the city list loading of CityChooseActivityGuide but answers with the tapped city's name
 * instead of coordinates.
 */
package com.cyberia.tourDidi.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * The city picker of the profile and registration screens: it answers the chosen city's name as
 * "citymode".
 */
public class CityListActivityGuide extends CityChooseActivityGuide {

    /**
     * Overrides the parent's tap handling, so no Location is built. Only the name in "citymode" is
     * returned.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        data.putExtra("citymode", cities.get(position).name);
        setResult(RESULT_OK, data);
        finish();
    }
}
