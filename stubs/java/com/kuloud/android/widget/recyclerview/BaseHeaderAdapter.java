// Stand-in for kuloud's recyclerview widgets: an appendable adapter whose first row is a header bound
// from mHeader. While the header is on, mDataItems holds a null placeholder in slot 0, so item
// positions equal adapter positions.
package com.kuloud.android.widget.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseHeaderAdapter<H, T> extends AppendableAdapter<T> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 1;
    protected H mHeader;
    protected boolean mHeaderEnable = true;

    public BaseHeaderAdapter() {
        mDataItems.add(null);
    }

    public abstract RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBinderHeaderViewHolder(RecyclerView.ViewHolder holder);

    public abstract void onBinderItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public void setHeader(H header) {
        mHeader = header;
        if (mHeaderEnable) {
            notifyItemChanged(0);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mHeaderEnable && position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_HEADER ? onCreateHeaderViewHolder(parent) : onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            onBinderHeaderViewHolder(holder);
        } else {
            onBinderItemViewHolder(holder, position);
        }
    }

    /** The items without the header placeholder. */
    @Override
    public List<T> getDataItems() {
        return mHeaderEnable ? mDataItems.subList(1, mDataItems.size()) : mDataItems;
    }

    /** Replaces the items (null: none), keeping the header placeholder in front. */
    @Override
    public void setDataItems(List<T> items) {
        mDataItems = new ArrayList<T>();
        if (mHeaderEnable) {
            mDataItems.add(null);
        }
        if (items != null) {
            mDataItems.addAll(items);
        }
        notifyDataSetChanged();
    }
}
