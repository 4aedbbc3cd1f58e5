/*
 * Passes the route's fetched images to the activity's setImageList.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.cyberia.tourDidi.model.MyImage;

import java.util.ArrayList;

class EditRouteImageListSuccessListener implements Response.Listener<MyImage.ImageListResponse> {

    final GuideEditRouteActivity activity;

    EditRouteImageListSuccessListener(GuideEditRouteActivity guideEditRouteActivity) {
        this.activity = guideEditRouteActivity;
    }

    @Override
    public void onResponse(MyImage.ImageListResponse response) {
        // The cast requires response.list to be an ArrayList at runtime; any other List type
        // throws ClassCastException here.
        activity.setImageList((ArrayList<MyImage>)response.list);
    }

}
