/*
 * The five star TextViews are the view's only children, so a star's child index is its place in
 * the rating. setRating repaints them. Taps reach onClick, which changes the rating only when
 * editable is set, and editable starts off.
 */
package com.cyberia.tourDidi.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 五星评分条：点亮的星为橙色。可编辑时点第 n 颗星即评 n 分。
 */
public class RatingBarView extends LinearLayout implements View.OnClickListener {

    private static final int STAR_COUNT = 5;
    private static final int COLOR_ON = Color.parseColor("#FF9900");
    private static final int COLOR_OFF = Color.parseColor("#CCCCCC");

    private int rating;
    /**
     * False until setEditable(true) is called, so the bar is read-only by default.
     */
    private boolean editable;

    public RatingBarView(Context context) {
        this(context, null);
    }

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STAR_COUNT; i++) {
            TextView star = new TextView(context);
            star.setText("★");
            star.setTextSize(24);
            star.setOnClickListener(this);
            addView(star);
        }
        setRating(0);
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setRating(int rating) {
        // Not clamped: 7 lights all five stars, but getRating then returns 7.
        this.rating = rating;
        for (int i = 0; i < STAR_COUNT; i++) {
            ((TextView) getChildAt(i)).setTextColor(i < rating ? COLOR_ON : COLOR_OFF);
        }
    }

    public int getRating() {
        return rating;
    }

    @Override
    public void onClick(View v) {
        if (editable) {
            // Tapping the third star, at index 2, sets the rating to 3 and lights stars 0 to 2.
            setRating(indexOfChild(v) + 1);
        }
    }
}
