/*
 * Volley error listener for the set-password request. It passes every error to ErrorHandler with
 * the activity's activity field and does nothing else.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.util.ErrorHandler;

class SetPasswordErrorListener implements Response.ErrorListener
{
    final SetPasswordActivity activity;
    
    SetPasswordErrorListener(SetPasswordActivity a)
    {
        activity = a;
    }
    
    @Override
    public void onErrorResponse(VolleyError error)
    {
        ErrorHandler.handle(activity.activity, error);
    }
    
}
