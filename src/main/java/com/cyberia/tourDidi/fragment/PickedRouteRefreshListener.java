/*
 * Maps a pull from the start of the picked route list to loadRoutes(2), which replaces the list,
 * and every other pull, from the end under BOTH mode, to loadRoutes(1), which appends.
 */
package com.cyberia.tourDidi.fragment;

import android.support.v7.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PickedRouteRefreshListener implements PullToRefreshBase.OnRefreshListener<RecyclerView> {
    final PickedRouteListFragment fragment;

    PickedRouteRefreshListener(PickedRouteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> base) {
        if (base.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            this.fragment.loadRoutes(2);
            return;
        }
        this.fragment.loadRoutes(1);
    }
}
