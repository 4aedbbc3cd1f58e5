/*
 * Volley error listener for the version check. A failed check never blocks startup: jumpToMain
 * runs first and the error is logged afterwards.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.util.Logger;

class VersionCheckErrorListener implements Response.ErrorListener
{
    final SplashActivity activity;
    
    VersionCheckErrorListener(SplashActivity a)
    {
        activity = a;
    }
    
    @Override
    public void onErrorResponse(VolleyError error)
    {
        activity.jumpToMain();
        Logger.error(error, "onErrorResponse when checking new version");
    }
};
