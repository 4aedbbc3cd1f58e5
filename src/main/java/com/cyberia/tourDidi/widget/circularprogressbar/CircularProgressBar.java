/*
 * A spinning, indeterminate progress bar that takes the platform's default progress bar style, so
 * it needs no attributes of its own.
 */
package com.cyberia.tourDidi.widget.circularprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 圆形的加载进度条：一个不定进度的转圈 ProgressBar。
 */
public class CircularProgressBar extends ProgressBar {

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyle);
        setIndeterminate(true);
    }
}
