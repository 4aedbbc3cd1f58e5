/*
 * Volley error listener for the splash image request. Failures are only logged, so the splash flow
 * is not interrupted.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.util.Logger;

class SplashImageErrorListener implements Response.ErrorListener
{
    final SplashActivity activity;
    
    SplashImageErrorListener(SplashActivity a)
    {
        activity = a;
    }
    
    @Override
    public void onErrorResponse(VolleyError error)
    {
        Logger.error(error, "onErrorResponse");
    }
    
}
