/*
 * Handles a failed nickname save: it shows the modify-name error toast, then lets ErrorHandler
 * process the Volley error. The local user record and the screen stay as they were, so the user
 * can try again.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.util.ToastUtil;

class GuideNickNameSaveErrorListener implements Response.ErrorListener {

    final GuideNickNameEditActivity activity;

    GuideNickNameSaveErrorListener(final GuideNickNameEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtil.show(activity.context, activity.getResources().getString(R.string.modify_name_error));
        ErrorHandler.handle(activity.activity, error);
    }
}
