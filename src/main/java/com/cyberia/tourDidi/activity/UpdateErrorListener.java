/*
 * Handles a failed profile update on the edit screen. It logs the error, shows the upload-error
 * toast, and then passes the error to ErrorHandler. The screen stays open and the edited values
 * are kept.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.util.Logger;
import com.cyberia.tourDidi.util.ToastUtil;

class UpdateErrorListener implements Response.ErrorListener {

    final GuideGenderNameEditActivity activity;

    UpdateErrorListener(GuideGenderNameEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.error(error, "onErrorResponse");
        ToastUtil.show(activity, activity.getResources().getString(R.string.upload_message_error));
        ErrorHandler.handle(activity.activity, error);
    }
}
