/*
 * Volley success callback for an image-list request on the route-adding screen; it hands the
 * response list to the activity's processImageList.
 */
package com.cyberia.tourDidi.activity;

import com.cyberia.tourDidi.model.MyImage;

import java.util.ArrayList;

class AddRouteImageListListener implements com.android.volley.Response.Listener<MyImage.ImageListResponse> {
    final AddRouteActivity activity;

    AddRouteImageListListener(AddRouteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(MyImage.ImageListResponse response) {
        // The cast needs response.list to be an ArrayList at runtime, or it throws
        // ClassCastException.
        activity.processImageList((ArrayList<MyImage>) response.list);
    }
}
