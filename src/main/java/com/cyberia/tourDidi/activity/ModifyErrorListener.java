/*
 * Volley error listener for modifying a route from AddRouteActivity2. It only shows the
 * modify_error toast and leaves the activity open.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.util.ToastUtil;

class ModifyErrorListener implements Response.ErrorListener
{
    final AddRouteActivity2 activity;
    
    ModifyErrorListener(AddRouteActivity2 activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onErrorResponse(VolleyError error)
    {
        ToastUtil.show(activity, activity.getResources().getString(R.string.modify_error));
    }
}
