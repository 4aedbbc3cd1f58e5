/*
 * Volley error callback for the route page load. Whatever the cause of the error, it only shows a
 * route-does-not-exist toast; it neither logs nor calls ErrorHandler.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.VolleyError;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.util.ToastUtil;

class RouteLoadErrorListener implements com.android.volley.Response.ErrorListener {
    final GuiderDetailForWebActivity activity;

    RouteLoadErrorListener(GuiderDetailForWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtil.show(activity, activity.getResources().getString(R.string.route_message_not_exist));
    }
}
