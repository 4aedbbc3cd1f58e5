/*
 * Handles a failed order-list request for MyGuideFragment by stopping the refresh animation and
 * showing the route loading error as a toast.
 */
package com.cyberia.tourDidi.fragment;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.app.AppContext;
import com.cyberia.tourDidi.util.ToastUtil;

class MyGuideErrorListener implements Response.ErrorListener {
    final MyGuideFragment fragment;

    MyGuideErrorListener(MyGuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Stopped first so a failed pull-down or pull-up does not leave the spinner running.
        this.fragment.refreshview.onRefreshComplete();
        Log.i("RouteCommunity", "error");
        // Shows the shared route loading error message. The application context stays valid after
        // the fragment detaches.
        ToastUtil.show(AppContext.getInstance(), AppContext.getInstance().getResources().getString(R.string.route_loading_error));
    }
}
