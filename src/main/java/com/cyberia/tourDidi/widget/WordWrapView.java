/*
 * Lays children out like words in a paragraph: left to right, wrapping to a new line when the next
 * child would pass the right padding edge, with spacing between neighbours and between lines.
 * onMeasure and onLayout walk the children with the same wrapping rule, so the measured height
 * matches where the children end up. GONE children are skipped in both passes and take no room.
 */
package com.cyberia.tourDidi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行的标签容器：子 View 从左到右排列，一行放不下就换到下一行，标签之间留出间距。
 */
public class WordWrapView extends ViewGroup {

    /** Gap between two children, in pixels, both across and down. */
    protected int spacing;

    public WordWrapView(Context context) {
        this(context, null);
    }

    public WordWrapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        // This is the width available to children; each child is measured at most this wide and
        // with unbounded height.
        int lineLimit = maxWidth - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(MeasureSpec.makeMeasureSpec(lineLimit, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // x already includes the gap after the previous child. With lineLimit 300 and spacing
            // 8, two children of width 100 share a line (x reaches 216), but a third wraps because
            // 216 + 100 > 300. The x > 0 test keeps the first child of a line on that line however
            // wide it is.
            if (x > 0 && x + child.getMeasuredWidth() > lineLimit) {
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            x += child.getMeasuredWidth() + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // y is the top of the last line, so adding that line's height gives the content height.
        int height = y + lineHeight + getPaddingTop() + getPaddingBottom();
        // The measured width is always the full given size, not the width the lines actually use.
        setMeasuredDimension(maxWidth, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right edge in this view's coordinates; with x starting at the left padding, the
        // comparison matches the one in onMeasure.
        int lineLimit = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > lineLimit) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
