/*
 * Volley error callback for the withdraw screen. It shows the error message through showTips, then
 * passes the error to the shared ErrorHandler.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.VolleyError;
import com.cyberia.tourDidi.util.ErrorHandler;

class WithdrawErrorListener implements com.android.volley.Response.ErrorListener {
    final GuiderFlectActivity activity;

    WithdrawErrorListener(GuiderFlectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.showTips(error.getMessage());

        ErrorHandler.handle(activity.activity, error);
    }
}
