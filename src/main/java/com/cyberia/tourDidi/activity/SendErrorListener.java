/*
 * Logs a failed code-send request from InformationInputActivity2 under the onErrorResponse tag.
 * Nothing is shown to the user and the activity is left unchanged.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.util.Logger;

class SendErrorListener implements Response.ErrorListener {

    final InformationInputActivity2 activity;

    SendErrorListener(InformationInputActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.error(error, "onErrorResponse");
    }
}
