/*
 * Volley error callback for the withdraw screen that shows the error message through showTips and
 * does not call the shared ErrorHandler.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.VolleyError;

class WithdrawErrorHandler implements com.android.volley.Response.ErrorListener {
    final GuiderFlectActivity activity;

    WithdrawErrorHandler(GuiderFlectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.showTips(error.getMessage());
    }
}
