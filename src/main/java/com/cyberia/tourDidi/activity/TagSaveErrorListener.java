/*
 * Volley error callback for saving tags on the tag-editing screen. It logs the error, hides the
 * loading view, shows a label-change-failed toast and passes the error to the shared ErrorHandler.
 * It does not finish the activity, so the screen stays open.
 */
package com.cyberia.tourDidi.activity;

import android.view.View;

import com.android.volley.VolleyError;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.util.Logger;
import com.cyberia.tourDidi.util.ToastUtil;

class TagSaveErrorListener implements com.android.volley.Response.ErrorListener {
    final GuiderEditTagsActivity activity;

    TagSaveErrorListener(GuiderEditTagsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.error(error, "Error post new comment, error=%s", error);
        activity.loadingView.setVisibility(View.GONE);
        ToastUtil.show(activity.activity, activity.getResources().getString(R.string.modify_label_error));
        ErrorHandler.handle(activity.activity, error);
    }
}
