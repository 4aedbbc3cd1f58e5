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
        // AddRouteActivity3 is the route authoring screen; named by string until that screen is written.
        Intent intent = new Intent().setClassName(activity, "com.cyberia.tourDidi.activity.AddRouteActivity3");
        Spot spot = new Spot(response.id);
        spot.scenic_name=activity.pointInfo.name;
        spot.intro=activity.pointInfo.intro;
        spot.type = activity.pointType;
        intent.putExtra("POINT_INFO", spot);
        activity.startActivity(intent);
    }
}
