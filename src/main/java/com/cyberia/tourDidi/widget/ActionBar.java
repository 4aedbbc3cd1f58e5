/*
 * A title bar that inflates widget_action_bar into itself and caches its six child views. Screens
 * set those views up through the getters, plus a few shortcuts for the title text and visibility.
 * The constructor also gives the bar its own background and a minimum height of 48dp.
 */
package com.cyberia.tourDidi.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyberia.tourDidi.R;

/**
 * 页面顶部的标题栏：左侧返回按钮和文字、居中标题、右侧按钮和文字。
 * Screens reach the child views through the getters and set them up themselves.
 */
public class ActionBar extends RelativeLayout {

    private ImageView leftButton;
    private TextView leftText;
    private TextView titleView;
    private View menuView;
    private ImageView rightButton;
    private TextView rightText;

    public ActionBar(Context context) {
        this(context, null);
    }

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Because attachToRoot is true, the layout's views become direct children of this
        // RelativeLayout, so findViewById below finds them.
        LayoutInflater.from(context).inflate(R.layout.widget_action_bar, this, true);
        // A background of its own (white unless the layout gives one), so screens may fade it
        // with getBackground().setAlpha() without touching other views.
        if (getBackground() == null) {
            setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        } else {
            // Drawables loaded from the same resource share state. mutate gives this bar its own
            // copy, so an alpha change here does not fade other views.
            getBackground().mutate();
        }
        // 48dp is converted to pixels: at density 2.0 that is 96 px, at 3.0 it is 144 px.
        setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
        // If the layout lacks one of these ids, the matching getter returns null.
        leftButton = (ImageView) findViewById(R.id.action_bar_left);
        leftText = (TextView) findViewById(R.id.action_bar_left_text);
        titleView = (TextView) findViewById(R.id.action_bar_title);
        menuView = findViewById(R.id.action_bar_menu);
        rightButton = (ImageView) findViewById(R.id.action_bar_right);
        rightText = (TextView) findViewById(R.id.action_bar_right_text);
    }

    public ImageView getLeftButton() {
        return leftButton;
    }

    public TextView getLeftText() {
        return leftText;
    }

    public TextView getTitleView() {
        return titleView;
    }

    /** The right-hand area holding the right button and text. */
    public View getMenuView() {
        return menuView;
    }

    public ImageView getRightButton() {
        return rightButton;
    }

    public TextView getRightTextView() {
        return rightText;
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setTitleVisible(boolean visible) {
        // GONE also gives up the space, unlike INVISIBLE.
        titleView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void showLeftButton(boolean show) {
        leftButton.setVisibility(show ? VISIBLE : GONE);
    }

    public void setRightTextVisible(boolean visible) {
        rightText.setVisibility(visible ? VISIBLE : GONE);
    }
}
