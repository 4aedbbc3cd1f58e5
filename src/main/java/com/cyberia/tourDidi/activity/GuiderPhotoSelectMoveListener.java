/*
 * Success callback for moving one image out of the list.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.model.ApiResponse;

/**
 * 移动图片成功的回调
 *
 */
class GuiderPhotoSelectMoveListener implements Response.Listener<ApiResponse> {

    final GuiderPhotoSelectActivity activity;
    /**
     * Position in images of the moved image, captured when the request was made.
     */
    final int index;

    GuiderPhotoSelectMoveListener(GuiderPhotoSelectActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onResponse(ApiResponse response) {
        activity.hideLoading();
        activity.showTips(activity.getResources().getString(R.string.image_move_success));

        // remove(int) deletes by position and shifts later items down. With 5 images and index 2,
        // the old items 3 and 4 become 2 and 3. The adapter is then given the list and told to
        // redraw.
        activity.images.remove(index);
        activity.adapter.setDataItems(activity.images);
        activity.adapter.notifyDataSetChanged();
    }
}
