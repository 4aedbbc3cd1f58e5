/*
 * Volley error listener for saving a route. It first passes null to handleSaveResult so the
 * activity handles the save as failed, then logs the error and passes it to ErrorHandler with the
 * activity's context.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.util.Logger;

class ModifyRouteErrorListener implements Response.ErrorListener
{
    final AddRouteActivity2 activity;
    
    ModifyRouteErrorListener(AddRouteActivity2 activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onErrorResponse(VolleyError error)
    {
        activity.handleSaveResult(null);
        Logger.warn("onErrorResponse ", error.toString() + "");
        ErrorHandler.handle(activity.activity, error);
    }
    
}
