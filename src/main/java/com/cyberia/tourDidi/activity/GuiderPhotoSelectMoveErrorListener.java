/*
 * Error callback for moving an image.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.util.ErrorHandler;

/**
 * 移动图片失败的回调
 *
 */
class GuiderPhotoSelectMoveErrorListener implements Response.ErrorListener {

    final GuiderPhotoSelectActivity activity;

    GuiderPhotoSelectMoveErrorListener(GuiderPhotoSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The loading indicator is hidden first so it does not stay on screen with the
        // image_move_error tip. ErrorHandler gets the error last.
        activity.hideLoading();
        activity.showTips(activity.getResources().getString(R.string.image_move_error));
        ErrorHandler.handle(activity.activity, error);
    }
}
