/*
 * Error listener for the guide fetch in GuideAppointmentActivity. It logs the error under the
 * "guide detail" label, lets ErrorHandler report it, and then finishes the activity.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.util.Logger;

/**
 * The guide could not be fetched: the message is shown and the empty form closes.
 */
class GuiderDetailErrorListener implements Response.ErrorListener {
    final GuideAppointmentActivity activity;

    GuiderDetailErrorListener(GuideAppointmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.error(error, "guide detail");
        ErrorHandler.handle(activity, error);
        activity.finish();
    }
}
