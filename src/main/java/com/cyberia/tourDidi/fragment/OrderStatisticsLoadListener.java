/*
 * Stops the refresh animation on OrderStatisticsDetailFragment and passes the response's list to
 * the statistics adapter's setStatistics. No append path exists, because pull-up starts no load.
 */
package com.cyberia.tourDidi.fragment;

import android.util.Log;

import com.android.volley.Response;
import com.cyberia.tourDidi.model.OrderStatistics;

class OrderStatisticsLoadListener implements Response.Listener<OrderStatistics.OrderStatisticsResponse> {
    final OrderStatisticsDetailFragment fragment;

    OrderStatisticsLoadListener(OrderStatisticsDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(OrderStatistics.OrderStatisticsResponse response) {
        Log.i("RouteCommunity", "success");
        this.fragment.refreshview.onRefreshComplete();
        this.fragment.statisticsAdapter.setStatistics(response.list);
    }
}
