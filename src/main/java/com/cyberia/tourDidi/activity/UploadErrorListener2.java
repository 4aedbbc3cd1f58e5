/*
 * Upload-failure handler for InformationInputActivity2. It shows a fixed literal tip instead of a
 * string resource, then hands the error to ErrorHandler.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.util.ErrorHandler;

class UploadErrorListener2 implements Response.ErrorListener {

    final InformationInputActivity2 activity;

    UploadErrorListener2(InformationInputActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.showImgTips("上传失败!");
        ErrorHandler.handle(activity.activity, error);
    }
}
