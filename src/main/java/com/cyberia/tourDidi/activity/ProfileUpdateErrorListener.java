/*
 * Volley error callback for the profile update. It shows the error message in a toast, then passes
 * the error to the shared ErrorHandler.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.VolleyError;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.util.ToastUtil;

class ProfileUpdateErrorListener implements com.android.volley.Response.ErrorListener {
    final GuiderEditActivity activity;

    ProfileUpdateErrorListener(GuiderEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Because of the string concatenation, a null message shows as the word null instead of
        // throwing.
        ToastUtil.show(activity, "" + error.getMessage());
        ErrorHandler.handle(activity.activity, error);
    }
}
