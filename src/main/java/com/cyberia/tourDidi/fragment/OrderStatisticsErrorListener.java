/*
 * Handles a failed statistics request for OrderStatisticsDetailFragment by stopping the refresh
 * animation and showing the route loading error as a toast.
 */
package com.cyberia.tourDidi.fragment;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.util.ToastUtil;

class OrderStatisticsErrorListener implements Response.ErrorListener {
    final OrderStatisticsDetailFragment fragment;

    OrderStatisticsErrorListener(OrderStatisticsDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.fragment.refreshview.onRefreshComplete();
        Log.i("RouteCommunity", "error");
        // Text and toast both come from getActivity(), so the fragment must still be attached when
        // the error arrives.
        ToastUtil.show(this.fragment.getActivity(), this.fragment.getActivity().getResources().getString(R.string.route_loading_error));
    }
}
