/*
 * Handles the successful reply to a status change started from a row of PickedRouteListFragment.
 * The fragment and the row position are reached through the click listener that sent the request,
 * and the status is fixed when this listener is built. The method shows the server's message as a
 * toast. It then either removes the row, for status 2, or writes the new status into showStatus,
 * and finally redraws the whole adapter.
 */
package com.cyberia.tourDidi.fragment;

import com.android.volley.Response;
import com.cyberia.tourDidi.model.ApiResponse;
import com.cyberia.tourDidi.util.ToastUtil;

/**
 * The server took the new status: the row shows it, or leaves the list when the claim was dropped
 * (status 2).
 */
class RouteStatusChangeListener implements Response.Listener<ApiResponse> {
    final PickedRouteListFragment.RouteStatusClickListener clickListener;
    final int status;

    RouteStatusChangeListener(PickedRouteListFragment.RouteStatusClickListener clickListener, int status) {
        this.clickListener = clickListener;
        this.status = status;
    }

    @Override
    public void onResponse(ApiResponse response) {
        PickedRouteListFragment fragment = clickListener.fragment;
        ToastUtil.show(fragment.mActivity, response.getMessage());
        if (status == 2) {
            fragment.routeAdapter.getDataItems().remove(clickListener.position);
            // When the removed row was the last one, the fragment switches to its empty view.
            if (fragment.routeAdapter.getDataItems().isEmpty()) {
                fragment.showView(BasePullToRefreshListFragment.ShowView.EMPTY_VIEW);
            }
        } else {
            fragment.routeAdapter.getDataItems().get(clickListener.position).showStatus = status;
        }
        // A single full redraw covers both branches, the removal and the status update.
        fragment.routeAdapter.notifyDataSetChanged();
    }
}
