/*
 * Shows the number of returned routes as the count text, so 5 routes display "5条", and switches
 * the text to the normal black text colour.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.model.take_route;

class GuideZoneCountListener implements Response.Listener<take_route.RouteList> {

    final GuideZoneActivity activity;

    GuideZoneCountListener(final GuideZoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(take_route.RouteList routeList) {
        int count = routeList.list.size();
        activity.countText.setText(String.format("%d条", count));
        activity.countText.setTextColor(activity.getResources().getColor(R.color.black_text));
    }
}
