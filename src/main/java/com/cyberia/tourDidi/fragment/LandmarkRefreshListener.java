/*
 * Maps pull-to-refresh gestures on the landmark list to spot loads for the current city. Pulling
 * from the start loads with mode 2, replacing the list, and pulling from the end loads with mode
 * 1, appending.
 */
package com.cyberia.tourDidi.fragment;

import android.support.v7.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cyberia.tourDidi.widget.PullToRefreshRecyclerView;

class LandmarkRefreshListener implements PullToRefreshBase.OnRefreshListener<RecyclerView> {
    final DiscoverLandmarkFragment fragment;
    final PullToRefreshRecyclerView refreshView;

    LandmarkRefreshListener(DiscoverLandmarkFragment fragment, PullToRefreshRecyclerView refreshView) {
        this.fragment = fragment;
        this.refreshView = refreshView;
    }

    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> base) {
        // The mode is read from the stored refresh view rather than the callback argument; any
        // other mode starts no load.
        if (this.refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            this.fragment.loadSpots(this.fragment.cityName, 2, false);
        } else if (this.refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            this.fragment.loadSpots(this.fragment.cityName, 1, false);
        }
    }
}
