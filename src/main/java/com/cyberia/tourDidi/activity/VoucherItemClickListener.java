/*
 * Returns a tapped voucher to the caller of GuiderVouchersListActivity, but only when the
 * voucher's type is 0; taps on other types do nothing.
 */
package com.cyberia.tourDidi.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.kuloud.android.widget.recyclerview.ItemClickSupport;
import com.cyberia.tourDidi.model.GuiderVoucher;

import java.util.List;

class VoucherItemClickListener implements ItemClickSupport.OnItemClickListener {

    final GuiderVouchersListActivity activity;

    VoucherItemClickListener(GuiderVouchersListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position, long itemId) {
        final List<GuiderVoucher> list = activity.adapter.getDataItems();
        final GuiderVoucher voucher = list.get(position);
        if (voucher.getType() == 0) {
            // The voucher is put under VoucherObj into the activity's stored intent and returned
            // with result code 1 before the screen closes.
            activity.intent.putExtra("VoucherObj", voucher);
            activity.setResult(1, activity.intent);
            activity.finish();
        }
    }
}
