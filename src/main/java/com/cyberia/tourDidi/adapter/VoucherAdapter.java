/*
 * Lists the user's vouchers, one row per GuiderVoucher, showing the price with the text of
 * R.string.element after it and a usable or unusable label. The rows are display only: no tag or
 * click listener is attached.
 */
package com.cyberia.tourDidi.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kuloud.android.widget.recyclerview.AppendableAdapter;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.model.GuiderVoucher;

/**
 * The user's vouchers: amount and whether it can still be used (type 0).
 */
public class VoucherAdapter extends AppendableAdapter<GuiderVoucher> {

    private Activity activity;

    public VoucherAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_voucher, viewGroup, false);
        return new VoucherViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VoucherViewHolder viewHolder = (VoucherViewHolder) holder;
        GuiderVoucher voucher = mDataItems.get(position);
        // The price is joined directly to the resource text, so a price of 20 shows as "20"
        // immediately followed by that text, with no space and no number formatting.
        viewHolder.priceView.setText(voucher.getPrice() + activity.getString(R.string.element));
        // Only type 0 is shown as usable; any other type shows the unusable label.
        viewHolder.stateView.setText(voucher.getType() == 0 ? R.string.voucher_usable : R.string.voucher_unusable);
    }

    class VoucherViewHolder extends RecyclerView.ViewHolder {
        TextView priceView;
        TextView stateView;

        VoucherViewHolder(View itemView) {
            super(itemView);
            priceView = (TextView) itemView.findViewById(R.id.tv_voucher_price);
            stateView = (TextView) itemView.findViewById(R.id.tv_voucher_state);
        }
    }
}
