/*
 * Handles both pull directions of the home list. Pulling from the start sets page to 2 and runs a
 * full reloadData, which refetches the location, banners, middle list and routes; any other mode
 * sets page to 1 and loads only routes through the existing or a new loader.
 */
package com.cyberia.tourDidi.fragment;

import android.support.v7.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<RecyclerView> {
    final GuideHomeFragment fragment;


    PullRefreshListener(GuideHomeFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            //Pull Down

            fragment.page=2;
            fragment.reloadData();
        } else {
            //Pull Up
            fragment.page=1;
            fragment.loadRoutes(true);
        }
    }
}
