/*
 * General error callback for the route editor's requests. It logs the error text as a warning and
 * leaves all feedback to ErrorHandler; it does not touch the loading or content views.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.util.Logger;

class EditRouteErrorListener implements Response.ErrorListener {

    final GuideEditRouteActivity activity;

    EditRouteErrorListener(GuideEditRouteActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.warn("onErrorResponse ", "" + error.toString());
        ErrorHandler.handle(activity.activity, error);
    }
}
