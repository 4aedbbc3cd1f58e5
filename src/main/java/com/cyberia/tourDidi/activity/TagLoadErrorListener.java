/*
 * Volley error listener for loading tags in SearchGuideOrRouteActivity. Errors are ignored, so a
 * failed load leaves the screen as it was.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class TagLoadErrorListener implements Response.ErrorListener
{
    final SearchGuideOrRouteActivity activity;
    
    TagLoadErrorListener(SearchGuideOrRouteActivity a)
    {
        activity = a;
    }
    
    @Override
    public void onErrorResponse(VolleyError error)
    {
        
    }
    
}
