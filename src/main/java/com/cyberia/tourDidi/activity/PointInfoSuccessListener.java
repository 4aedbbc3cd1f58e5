/*
 * After the point is saved, opens AddRouteActivity3 with a Spot. The Spot is built from the
 * returned id plus the name, intro and type the user entered in InputMapPointInfoActivity.
 */
package com.cyberia.tourDidi.activity;

import android.content.Intent;

import com.android.volley.Response;
import com.cyberia.tourDidi.model.PointInfoResult;
import com.cyberia.tourDidi.model.Spot;

class PointInfoSuccessListener implements Response.Listener<PointInfoResult> {

    final InputMapPointInfoActivity activity;

    PointInfoSuccessListener(InputMapPointInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(PointInfoResult response) {
        Intent intent = new Intent(activity, AddRouteActivity3.class);
        Spot spot = new Spot(response.id);
        spot.scenic_name=activity.pointInfo.name;
        spot.intro=activity.pointInfo.intro;
        spot.type = activity.pointType;
        // The Spot travels under the POINT_INFO key, and the receiving activity must read it with
        // that same key.
        intent.putExtra("POINT_INFO", spot);
        activity.startActivity(intent);
    }
}
