/*
 * Volley error callback for a request made by the index screen. It only writes a debug log, with
 * no retry or message to the user.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.util.Logger;

class JpushLoginErrorListener implements Response.ErrorListener {

    final GuideIndexActivity activity;

    JpushLoginErrorListener(GuideIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.debug("jpush login in index activity error");
    }
}
