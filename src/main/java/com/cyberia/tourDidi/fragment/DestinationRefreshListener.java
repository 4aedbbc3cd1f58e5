/*
 * Turns pull-to-refresh gestures on the destination list into fragment calls. A pull from the
 * start calls reload, which clears the adapter and drops the loader. Any other mode calls
 * loadDestinations with asGuest true.
 */
package com.cyberia.tourDidi.fragment;

import android.support.v7.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

/**
 * Destination list refresh listener implement.
 *
 */
class DestinationRefreshListener implements PullToRefreshBase.OnRefreshListener<RecyclerView> {
    final GuiderDestinationFragment fragment;

    DestinationRefreshListener(GuiderDestinationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        if (refreshView.getCurrentMode() == Mode.PULL_FROM_START) {
            fragment.reload();
        } else {
            fragment.loadDestinations(true);
        }
    }
}
