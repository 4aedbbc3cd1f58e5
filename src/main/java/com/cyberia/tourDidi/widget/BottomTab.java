/*
 * A four-tab bar inflated from widget_bottom_tab. Taps on the tab TextViews go to onClick, which
 * moves the selection and tells the listener. The selected index is the only state. setSelectedTab
 * only repaints, onClick repaints and notifies, and setting a listener replays the current index
 * once so the host can show its first page.
 */
package com.cyberia.tourDidi.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyberia.tourDidi.R;

/**
 * 首页底部的标签栏：首页、发现、消息、我的。点中一个标签时把它的位置报给监听者。
 */
public class BottomTab extends LinearLayout implements View.OnClickListener {

    /** Told the position (0..3) of the tab that became selected. */
    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }

    private static final int COLOR_SELECTED = Color.parseColor("#1E9FF2");
    private static final int COLOR_NORMAL = Color.parseColor("#666666");

    private final TextView[] tabs = new TextView[4];
    /**
     * Index into tabs; it starts at 0, matching the setSelectedTab(0) call in the constructor.
     */
    private int selected = 0;
    private OnTabSelectedListener listener;

    public BottomTab(Context context) {
        this(context, null);
    }

    public BottomTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.widget_bottom_tab, this, true);
        // The inflated layout must hold all four ids, or the loop below fails on a null view.
        tabs[0] = (TextView) findViewById(R.id.tab_home);
        tabs[1] = (TextView) findViewById(R.id.tab_discover);
        tabs[2] = (TextView) findViewById(R.id.tab_message);
        tabs[3] = (TextView) findViewById(R.id.tab_me);
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        setSelectedTab(0);
    }

    /** Keeps the listener and reports the selected tab to it at once, so a first page shows. */
    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
        if (listener != null) {
            listener.onTabSelected(selected);
        }
    }

    /** Marks a tab as selected without telling the listener. */
    public void setSelectedTab(int position) {
        // Not range-checked: a position outside 0..3 is still stored, but every tab is greyed.
        selected = position;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
            tabs[i].setSelected(i == position);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            // A tap on the tab that is already selected passes only the first test, so nothing is
            // repainted or reported.
            if (tabs[i] == v && i != selected) {
                setSelectedTab(i);
                if (listener != null) {
                    listener.onTabSelected(i);
                }
            }
        }
    }
}
