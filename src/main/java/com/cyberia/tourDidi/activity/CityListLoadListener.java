/*
 * Fills InformationInputActivity2's cityNames from a loaded city list and then opens the city
 * dialog. Load errors are ignored, so no dialog appears on failure.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.VolleyError;
import com.cyberia.tourDidi.data.CityListCallback;
import com.cyberia.tourDidi.model.CityDiscoverPop;

class CityListLoadListener implements CityListCallback<CityDiscoverPop.CityList> {

    final InformationInputActivity2 activity;

    CityListLoadListener(InformationInputActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onCitiesLoaded(CityDiscoverPop.CityList cityList) {
        // Old names are cleared first so that repeated loads don't append duplicates.
        if (activity.cityNames.size() > 0) {
            activity.cityNames.clear();
        }

        // A null or empty list still opens the dialog, just with no entries.
        if (cityList != null && cityList.getList().size()>0) {
            for (int i = 0; i < cityList.getList().size(); i++) {
                activity.cityNames.add(cityList.getList().get(i).getName());
            }
        }
        activity.showCityDialog();
    }

    @Override
    public void onError(VolleyError error) {
    }
}
