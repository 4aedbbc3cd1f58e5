// Stand-in for kuloud's recyclerview widgets: leaves a gap of the given height below every row but the
// last, painted in a colour resource when one is given.
package com.kuloud.android.widget.recyclerview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int colorRes;
    private final int height;
    private final int inset;
    private final Paint paint = new Paint();

    /** A plain gap of height pixels. */
    public DividerItemDecoration(int height) {
        this(0, height, 0);
    }

    /** A line of colorRes, height pixels high, inset pixels in from both sides. */
    public DividerItemDecoration(int colorRes, int height, int inset) {
        this.colorRes = colorRes;
        this.height = height;
        this.inset = inset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) < state.getItemCount() - 1) {
            outRect.set(0, 0, 0, height);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (colorRes == 0) {
            return;
        }
        paint.setColor(parent.getResources().getColor(colorRes));
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            c.drawRect(parent.getPaddingLeft() + inset, child.getBottom(),
                    parent.getWidth() - parent.getPaddingRight() - inset, child.getBottom() + height, paint);
        }
    }
}
