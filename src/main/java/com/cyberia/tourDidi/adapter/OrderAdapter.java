/*
 * Shows a list of orders in a RecyclerView, one row per OrderDetail, on top of AppendableAdapter,
 * whose mDataItems holds the rows. setOrders replaces the data and appendOrders adds a page after
 * it. Binding stores each order as the row's tag. The click listener, set once per holder, reads
 * that tag when the row is tapped, so the detail screen that opens matches what the row shows at
 * that moment. The signed-in user's type decides which detail activity opens.
 */
package com.cyberia.tourDidi.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kuloud.android.widget.recyclerview.AppendableAdapter;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.activity.GuiderOrderDetailActivity;
import com.cyberia.tourDidi.activity.VisitorOrderDetailActivity;
import com.cyberia.tourDidi.model.OrderDetail;
import com.cyberia.tourDidi.model.User;
import com.cyberia.tourDidi.util.UserStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Orders, one row each: the route's title and the start date; a row opens the order's detail (the guide's or the
 * traveller's view).
 */
public class OrderAdapter extends AppendableAdapter<OrderDetail> {

    private final Context context;

    public OrderAdapter(Context context) {
        this.context = context;
    }

    /**
     * Hands the base class its own ArrayList copy, so later changes to the caller's list do not
     * alter the rows; null is passed through unchanged.
     */
    public void setOrders(List<OrderDetail> orders) {
        setDataItems(orders == null ? null : new ArrayList<OrderDetail>(orders));
    }

    public void appendOrders(List<OrderDetail> orders) {
        appendDataItems(orders);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_detail_v3, viewGroup, false);
        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates OrderViewHolder.
        OrderViewHolder viewHolder = (OrderViewHolder) holder;
        OrderDetail order = mDataItems.get(position);
        viewHolder.titleView.setText(order.getRouteTitle());
        viewHolder.dateView.setText(order.start_date);
        viewHolder.itemView.setTag(order);
    }

    class OrderViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView dateView;

        OrderViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_item_left);
            dateView = (TextView) itemView.findViewById(R.id.tv_item_right);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    User user = UserStore.getUser(context);
                    // A user of type 1 opens GuiderOrderDetailActivity; any other type, or no
                    // stored user at all, opens VisitorOrderDetailActivity.
                    Intent intent = new Intent(context, user != null && user.type == 1
                            ? GuiderOrderDetailActivity.class : VisitorOrderDetailActivity.class);
                    // trade_id is sent as a string under "orderId"; for example, trade_id 42
                    // becomes "42".
                    intent.putExtra("orderId", String.valueOf(((OrderDetail) v.getTag()).trade_id));
                    context.startActivity(intent);
                }
            });
        }
    }
}
