/*
 * Adapts the PullToRefresh library to a RecyclerView. The library asks for the inner view and for
 * when a pull may start, and these answers come from the RecyclerView's scroll limits.
 */
package com.cyberia.tourDidi.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.cyberia.tourDidi.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 可下拉刷新、上拉加载的 RecyclerView（PullToRefresh 库的 RecyclerView 版本）。
 * The inner RecyclerView has the id recyclerview.
 */
public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setId(R.id.recyclerview);
        return recyclerView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // Pull-down refresh may start only when the list cannot scroll further up, that is, at its
        // top.
        return !getRefreshableView().canScrollVertically(-1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // Likewise, pull-up loading waits until the bottom of the list is reached.
        return !getRefreshableView().canScrollVertically(1);
    }
}
