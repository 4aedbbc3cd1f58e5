/*
 * Passes a failed status-change error to ErrorHandler with the fragment's activity, which it
 * reaches through the click listener that started the request; the adapter is never touched, so
 * the row keeps its old status.
 */
package com.cyberia.tourDidi.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.util.ErrorHandler;

/**
 * The status change failed: the server's message is shown and the row stays as it was.
 */
class RouteStatusErrorListener implements Response.ErrorListener {
    final PickedRouteListFragment.RouteStatusClickListener clickListener;

    RouteStatusErrorListener(PickedRouteListFragment.RouteStatusClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ErrorHandler.handle(clickListener.fragment.mActivity, error);
    }
}
