/*
 * A row of small round dots for paging. initPoints rebuilds the dots for a page count and then
 * calls selectPoint, which repaints every dot so that only the given position is highlighted.
 */
package com.cyberia.tourDidi.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 轮播图下方的页码圆点：一排小圆点，当前页的点高亮。
 */
public class ScrollPoints extends LinearLayout {

    private static final int COLOR_SELECTED = Color.WHITE;
    private static final int COLOR_NORMAL = Color.parseColor("#80FFFFFF");

    public ScrollPoints(Context context) {
        this(context, null);
    }

    public ScrollPoints(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /** Draws count points with the one at selected highlighted. */
    public void initPoints(Context context, int count, int selected) {
        // Drops the earlier dots, so calling again with a new count does not add to them.
        removeAllViews();
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        for (int i = 0; i < count; i++) {
            View point = new View(context);
            LayoutParams params = new LayoutParams(size, size);
            // Half the dot size on each side puts a full dot's gap between neighbours: 6 dp apart
            // for 6 dp dots.
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            addView(point, params);
        }
        selectPoint(selected);
    }

    public void selectPoint(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // A new drawable is made for each dot, so each can take its own colour; a position
            // outside the range leaves every dot plain.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
            getChildAt(i).setBackgroundDrawable(dot);
        }
    }
}
