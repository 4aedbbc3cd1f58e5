/*
 * Displays order statistics rows, each with a date, an order count and an amount, from a plain
 * list held by the adapter. setStatistics swaps in the whole list and redraws every row. There is
 * no paging and no click handling.
 */
package com.cyberia.tourDidi.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.model.OrderStatistics;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单统计明细的行：日期、订单数、金额。
 */
public class OrderStatisticsAdapter extends RecyclerView.Adapter<OrderStatisticsAdapter.Holder> {

    private List<OrderStatistics> statistics = new ArrayList<OrderStatistics>();

    /** 换上整张明细。 */
    public void setStatistics(List<OrderStatistics> statistics) {
        // Keeps the caller's list itself rather than a copy, so the caller must call this again
        // after changing it. Null becomes an empty list, so getItemCount and binding always have a
        // list to read.
        this.statistics = statistics == null ? new ArrayList<OrderStatistics>() : statistics;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_statistics, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        OrderStatistics item = statistics.get(position);
        holder.date.setText(item.date);
        // order_num and amount are inserted into format strings, so how they look on screen is set
        // by those resources.
        holder.orderNum.setText(holder.itemView.getContext().getString(R.string.statistics_order_num, item.order_num));
        holder.amount.setText(holder.itemView.getContext().getString(R.string.statistics_amount, item.amount));
    }

    @Override
    public int getItemCount() {
        return statistics.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView date;
        final TextView orderNum;
        final TextView amount;

        Holder(View itemView) {
            super(itemView);
            date = (TextView) itemView.findViewById(R.id.tv_statistics_date);
            orderNum = (TextView) itemView.findViewById(R.id.tv_statistics_order_num);
            amount = (TextView) itemView.findViewById(R.id.tv_statistics_amount);
        }
    }
}
