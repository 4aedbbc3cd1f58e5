/*
 * A RecyclerView decoration that adds the same gap, in pixels as given, under every item,
 * including the last.
 */
package com.cyberia.tourDidi.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 条目间距：每个条目下方留出固定的空白。
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public ItemSpacingDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The other sides stay 0.
        outRect.bottom = space;
    }
}
