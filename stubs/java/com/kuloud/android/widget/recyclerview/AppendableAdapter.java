// Stand-in for kuloud's recyclerview widgets: an adapter over a list that can be replaced or appended
// to; rows report taps on their views through ItemClickSupport (see attachClickListener).
package com.kuloud.android.widget.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

public abstract class AppendableAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected List<T> mDataItems = new ArrayList<T>();

    public List<T> getDataItems() {
        return mDataItems;
    }

    /** Replaces the items; null stands for none. */
    public void setDataItems(List<T> items) {
        mDataItems = items == null ? new ArrayList<T>() : items;
        notifyDataSetChanged();
    }

    public void appendDataItems(List<T> items) {
        if (items != null && !items.isEmpty()) {
            int start = mDataItems.size();
            mDataItems.addAll(items);
            notifyItemRangeInserted(start, items.size());
        }
    }

    @Override
    public int getItemCount() {
        return mDataItems == null ? 0 : mDataItems.size();
    }

    /**
     * A tap on view (inside holder's row) goes, with the given position, to the sub-view listener
     * of the list's ItemClickSupport, if one is set.
     */
    protected void attachClickListener(final RecyclerView.ViewHolder holder, View view, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewParent parent = holder.itemView.getParent();
                if (parent instanceof RecyclerView) {
                    ItemClickSupport support = ItemClickSupport.from((RecyclerView) parent);
                    if (support != null) {
                        support.performSubViewClick(v, position);
                    }
                }
            }
        });
    }
}
