/*
 * A horizontal row with 12 dp padding. It holds a title TextView filled from the android:text XML
 * attribute, then a container that takes all remaining width and holds one caller-supplied view,
 * which setRightView swaps.
 */
package com.cyberia.tourDidi.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 表单中的一行：左边是标题（布局里的 android:text），右边放调用者给的 View。
 */
public class ItemView extends LinearLayout {

    private final TextView titleView;
    private final FrameLayout rightContainer;

    public ItemView(Context context) {
        this(context, null);
    }

    public ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);

        // Only android:text is requested, so index 0 is that attribute; with no text set, the
        // title stays empty.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence title = a.getText(0);
        // A TypedArray must be recycled once it has been read.
        a.recycle();

        titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(15);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        rightContainer = new FrameLayout(context);
        // A width of 0 with weight 1 makes the container fill whatever width the title leaves.
        addView(rightContainer, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /** Replaces whatever the right side held with the given view. */
    public void setRightView(View view) {
        rightContainer.removeAllViews();
        // Stretches the new view across the container's width.
        rightContainer.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }
}
