/*
 * If fetching the user fails on GuideAuthenticationChange, still returns to GuideIndexActivity on
 * page index 2 with activities above it cleared, then passes the error to ErrorHandler.
 */
package com.cyberia.tourDidi.activity;

import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.util.ErrorHandler;

class UserErrorListener implements Response.ErrorListener {

    final GuideAuthenticationChange activity;

    UserErrorListener(GuideAuthenticationChange activity) {

        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Intent intent = new Intent(activity.activity, GuideIndexActivity.class);
        intent.putExtra("defaultIndex", 2);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        ErrorHandler.handle(activity.activity, error);
    }

}
