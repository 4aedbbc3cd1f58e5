/*
 * Binds account entries to RecyclerView rows, with each Bill's type choosing between a withdrawal
 * row and a booking row. The type sets the title, icon, order number and state text from string
 * resources. The amount is drawn as red HTML with a sign, followed by the unit string. Rows are
 * read from the base AppendableAdapter's mDataItems list.
 */
package com.cyberia.tourDidi.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kuloud.android.widget.recyclerview.AppendableAdapter;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.model.Bill;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.util.StatusBarHelper;

import java.util.List;

public class BillAdapter extends AppendableAdapter<Bill> {

    private Activity activity;

    public BillAdapter(Activity activity) {
        this.activity = activity;
    }

    public BillAdapter(Activity activity, List<Bill> dataList) {
        this(activity);
        // The caller's list is kept as it is, not copied, so the adapter shows whatever that list
        // holds at bind time.
        this.mDataItems = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.guide_bill_item, viewGroup, false);
        return new BillViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BillViewHolder viewHolder = (BillViewHolder) holder;
        Bill item = mDataItems.get(position);
        // Type 1 is shown as a withdrawal and type 0 as a booking; any other value sets only the
        // date and amount below.
        if (item.type == 1) {
            viewHolder.orderName.setText(activity.getResources().getString(R.string.withdrawals));
            ErrorHandler.setCompoundDrawable(activity, viewHolder.orderName, R.drawable.guider_icon_left, 0);
            // A recycled booking row's order number does not carry over.
            viewHolder.orderId.setText("");
            // Status 0 means the money is still being transferred; every other status shows as
            // finished.
            if (item.status == 0) {
                viewHolder.orderState.setText(activity.getResources().getString(R.string.being_transferred));
            } else {
                viewHolder.orderState.setText(activity.getResources().getString(R.string.withdrawals_finish));
            }
        } else if (item.type == 0) {
            viewHolder.orderName.setText(activity.getResources().getString(R.string.booking));
            ErrorHandler.setCompoundDrawable(activity, viewHolder.orderName, R.drawable.guider_icon_income, 0);
            viewHolder.orderId.setText(activity.getResources().getString(R.string.order_No) + item.trade_no);

            viewHolder.orderState.setText(activity.getResources().getString(R.string.transaction_completion));
        }
        viewHolder.orderDate.setText(activity.getResources().getString(R.string.time) + item.time);
        // Example: type 0 with amount 50 gives a red "+50" followed by the unit text; any type
        // other than 0 gets "-" instead.
        String html = "<font color=\"#ff0000\">" + (item.type == 0 ? "+" : "-") + item.amount + "</font>" + activity.getResources().getString(R.string.element);
        viewHolder.orderCount.setText(Html.fromHtml(html));
    }

    /**
     * Looks up the five text views once, when the row is inflated, so that each bind only sets
     * text.
     */
    class BillViewHolder extends RecyclerView.ViewHolder {
        TextView orderName, orderId, orderDate, orderState, orderCount;

        public BillViewHolder(View itemView) {
            super(itemView);
            StatusBarHelper.getInstance().apply(itemView);
            orderName = (TextView) itemView.findViewById(R.id.order_name);
            orderId = (TextView) itemView.findViewById(R.id.order_id);
            orderDate = (TextView) itemView.findViewById(R.id.order_date);
            orderState = (TextView) itemView.findViewById(R.id.order_state);
            orderCount = (TextView) itemView.findViewById(R.id.order_count);
        }
    }
}
