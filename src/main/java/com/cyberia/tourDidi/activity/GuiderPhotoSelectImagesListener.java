/*
 * Success callback for the image list of GuiderPhotoSelectActivity.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.cyberia.tourDidi.model.MyImage;

/**
 * 加载图片列表的监听器
 */
class GuiderPhotoSelectImagesListener implements Response.Listener<MyImage.ImageListResponse> {
    final GuiderPhotoSelectActivity activity;

    GuiderPhotoSelectImagesListener(GuiderPhotoSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(MyImage.ImageListResponse response) {
        // Clearing before addAll makes images hold exactly the items of this response, so a reload
        // does not stack old entries. The adapter is then given that list.
        activity.images.clear();
        activity.images.addAll(response.list);
        activity.adapter.setDataItems(activity.images);
    }
}
