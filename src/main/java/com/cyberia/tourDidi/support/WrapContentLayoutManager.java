/*
 * A LinearLayoutManager with auto-measure turned on in its constructor, so a RecyclerView sized
 * wrap_content measures its items to set its height.
 */
package com.cyberia.tourDidi.support;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 高度随内容的线性布局管理器，用于 wrap_content 的弹窗列表（自动测量子项）。
 */
public class WrapContentLayoutManager extends LinearLayoutManager {

    public WrapContentLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        setAutoMeasureEnabled(true);
    }
}
