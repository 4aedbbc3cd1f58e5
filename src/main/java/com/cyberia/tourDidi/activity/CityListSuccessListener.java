/*
 * Turns the fetched city list into a single-choice ListSelectDialog stored in the activity's
 * cityDialog. A pick in that dialog is written into cityView through CityPickListener.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.cyberia.tourDidi.model.CityDiscoverPop;
import com.cyberia.tourDidi.widget.ListSelectDialog;

import java.util.ArrayList;
import java.util.List;

class CityListSuccessListener implements Response.Listener<CityDiscoverPop.CityList> {

    final GuideCertificationInfoActivity activity;

    CityListSuccessListener(GuideCertificationInfoActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onResponse(CityDiscoverPop.CityList response) {
        // A null response leaves cityDialog unchanged.
        if (response != null) {
            List<String> data = new ArrayList<>();
            for (int i = 0; i < response.getList().size(); i++) {
                CityDiscoverPop city = response.getList().get(i);
                // Cities with no name are dropped, so dialog positions index into data and not
                // into response.getList(). CityPickListener is given this same data list for that
                // reason.
                if (city.getName() != null) {
                    data.add(city.getName());
                }
            }
            activity.cityDialog = new ListSelectDialog(activity, 3, data);
            activity.cityDialog.setMultiChoice(false);
            activity.cityDialog.setListener(new CityPickListener(this, data));
        }

    }

}
