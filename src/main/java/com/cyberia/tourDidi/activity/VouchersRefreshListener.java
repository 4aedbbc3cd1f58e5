/*
 * Reloads vouchers in GuiderVouchersListActivity with type 2 when the list is pulled. The reload
 * is skipped if pull-to-refresh is disabled on the view.
 */
package com.cyberia.tourDidi.activity;

import android.support.v7.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class VouchersRefreshListener implements PullToRefreshBase.OnRefreshListener<RecyclerView> {

    final GuiderVouchersListActivity activity;

    VouchersRefreshListener(GuiderVouchersListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        if (refreshView.isPullToRefreshEnabled()) {
            activity.loadVouchers(2);
        }
    }
}
