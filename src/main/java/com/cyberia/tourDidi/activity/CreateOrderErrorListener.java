/*
 * Handles a refused booking: hides the loading dialog, logs the error under "create order" and
 * lets ErrorHandler show the server's message.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.util.Logger;

/**
 * The booking was refused: the loading dialog closes and the server's message is shown.
 */
class CreateOrderErrorListener implements Response.ErrorListener {
    final GuideAppointmentActivity activity;

    CreateOrderErrorListener(GuideAppointmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.hideLoading();
        Logger.error(error, "create order");
        ErrorHandler.handle(activity, error);
    }
}
