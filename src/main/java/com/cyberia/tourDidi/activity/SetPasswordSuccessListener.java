/*
 * Volley success listener for the set-password request. It only shows the set_success toast; it
 * neither reads the response nor closes SetPasswordActivity.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.model.ApiResponse;
import com.cyberia.tourDidi.util.ToastUtil;

class SetPasswordSuccessListener implements Response.Listener<ApiResponse>
{
    final SetPasswordActivity activity;
    
    SetPasswordSuccessListener(SetPasswordActivity a)
    {
        activity = a;
    }
    
    @Override
    public void onResponse(ApiResponse response)
    {
        ToastUtil.show(activity, activity.getResources().getString(R.string.set_success));
    }
    
}
