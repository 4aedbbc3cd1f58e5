// Stand-in for kuloud's recyclerview widgets: click support for a RecyclerView. A whole-row listener
// gets taps on each attached row's view; a sub-view listener gets the taps that AppendableAdapter's
// attachClickListener wires to views inside rows.
package com.kuloud.android.widget.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;
import java.util.WeakHashMap;

public class ItemClickSupport {
    private static final Map<RecyclerView, ItemClickSupport> SUPPORTS = new WeakHashMap<RecyclerView, ItemClickSupport>();
    private final RecyclerView recyclerView;
    private OnItemClickListener itemClickListener;
    private OnItemSubViewClickListener subViewClickListener;

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position, long id);
    }

    /**
     * Callers implement this listener under two names: onItemClick(view, position) and
     * onSubViewClick(parent, view, position). Both are defaults, so either compiles; taps arrive
     * through onSubViewClick, which passes them on to onItemClick unless overridden.
     */
    public interface OnItemSubViewClickListener {
        default void onItemClick(View view, int position) {
        }

        default void onSubViewClick(ViewGroup parent, View view, int position) {
            onItemClick(view, position);
        }
    }

    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                wireRow(view);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    private void wireRow(View row) {
        if (itemClickListener == null) {
            return;
        }
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(recyclerView, v, position, holder.getItemId());
                }
            }
        });
    }

    /** The click support of recyclerView, made on first use. */
    public static ItemClickSupport addTo(RecyclerView recyclerView) {
        ItemClickSupport support = SUPPORTS.get(recyclerView);
        if (support == null) {
            support = new ItemClickSupport(recyclerView);
            SUPPORTS.put(recyclerView, support);
        }
        return support;
    }

    static ItemClickSupport from(RecyclerView recyclerView) {
        return SUPPORTS.get(recyclerView);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            wireRow(recyclerView.getChildAt(i));
        }
    }

    public void setOnItemSubViewClickListener(OnItemSubViewClickListener listener) {
        subViewClickListener = listener;
    }

    void performSubViewClick(View view, int position) {
        if (subViewClickListener != null) {
            subViewClickListener.onSubViewClick(recyclerView, view, position);
        }
    }
}
