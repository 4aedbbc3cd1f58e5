/*
 * Volley success listener for a route modification. The response body is not read; it only shows
 * the modify_finish toast and finishes AddRouteActivity2.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.model.ApiResponse;
import com.cyberia.tourDidi.util.ToastUtil;

class ModifySuccessListener implements Response.Listener<ApiResponse>
{
    final AddRouteActivity2 activity;
    
    ModifySuccessListener(AddRouteActivity2 activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onResponse(ApiResponse response)
    {
        ToastUtil.show(activity, activity.getResources().getString(R.string.modify_finish));
        activity.finish();
    }
    
}
