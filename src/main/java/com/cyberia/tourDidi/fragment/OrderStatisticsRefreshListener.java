/*
 * Reloads order statistics with the fragment's current statisticsParams map on pull-down; pull-up
 * does nothing, so there are no further pages to fetch.
 */
package com.cyberia.tourDidi.fragment;

import android.support.v7.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class OrderStatisticsRefreshListener implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    final OrderStatisticsDetailFragment fragment;

    OrderStatisticsRefreshListener(OrderStatisticsDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> base) {
        this.fragment.loadStatistics(this.fragment.statisticsParams.getMap());
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> base) {
    }
}
