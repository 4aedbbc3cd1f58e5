/*
 * Volley success callback that passes a fetched image list to the image-adding activity's
 * processImageList.
 */
package com.cyberia.tourDidi.activity;

import com.cyberia.tourDidi.model.MyImage;

import java.util.ArrayList;

class ImageListSuccessListener implements com.android.volley.Response.Listener<MyImage.ImageListResponse> {
    final GuiderAddImgActivity activity;

    ImageListSuccessListener(GuiderAddImgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(MyImage.ImageListResponse response) {
        // The cast needs response.list to be an ArrayList at runtime, or it throws
        // ClassCastException.
        activity.processImageList((ArrayList<MyImage>) response.list);
    }
}
