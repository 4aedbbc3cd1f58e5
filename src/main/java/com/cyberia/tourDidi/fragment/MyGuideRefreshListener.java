/*
 * Turns gestures on MyGuideFragment's list into loadOrders calls with the current orderParams map,
 * passing page 0 for pull-down and page 1 for pull-up.
 */
package com.cyberia.tourDidi.fragment;

import android.support.v7.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MyGuideRefreshListener implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    final MyGuideFragment fragment;

    MyGuideRefreshListener(MyGuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> base) {
        this.fragment.loadOrders(this.fragment.orderParams.getMap(), 0);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> base) {
        this.fragment.loadOrders(this.fragment.orderParams.getMap(), 1);
    }
}
