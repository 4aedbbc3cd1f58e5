/*
 * Spaces picked route cards apart by adding the given spacing above every item except the first,
 * while the divider height goes to the parent decoration.
 */
package com.cyberia.tourDidi.fragment;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.kuloud.android.widget.recyclerview.DividerItemDecoration;

class RouteItemDecoration
        extends DividerItemDecoration {
    final int spacing;

    RouteItemDecoration(PickedRouteListFragment fragment, int dividerHeight, int spacing) {
        super(dividerHeight);
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // 第一项不需要
        if (parent.getChildPosition(view) != 0) {
            // The parent's offsets are not applied here: only top is set, for example 20 dp above
            // the second card onward, and the other sides stay zero.
            outRect.top = spacing;
        }
    }
}
