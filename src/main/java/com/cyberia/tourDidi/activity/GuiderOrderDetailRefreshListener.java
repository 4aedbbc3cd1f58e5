package com.cyberia.tourDidi.activity;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 下拉刷新的监听
 */
class GuiderOrderDetailRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
    final GuiderOrderDetailActivity activity;

    GuiderOrderDetailRefreshListener(GuiderOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Orders for orderId are reloaded and views refreshed only when refreshView.isPullToRefreshEnabled() returns
        // true. Otherwise the pull does nothing here.
        if (refreshView.isPullToRefreshEnabled()) {
            GuiderOrderDetailActivity.loadOrders(activity, activity.orderId);
            activity.refreshViews();
        }
    }
}
