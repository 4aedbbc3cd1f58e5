/*
 * Extends WordWrapView with no gap between children and builds plain text tags from a list. Every
 * child added, by setTags or any other way, gets a click listener that reports the child's index
 * at the moment of the tap.
 */
package com.cyberia.tourDidi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * 不加间距的自动换行标签容器（标签自己带边距）。点中某个标签时把它的位置报给监听者。
 */
public class WordWrapNoPaddingView extends WordWrapView {

    /** Told the index of the tapped child. */
    public interface TagClickListener {
        void onTagClick(int position);
    }

    private TagClickListener tagClickListener;

    public WordWrapNoPaddingView(Context context) {
        this(context, null);
    }

    public WordWrapNoPaddingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after the parent constructor has assigned its 8 dp default, so this value wins.
        spacing = 0;
    }

    public void setTagClickListener(TagClickListener listener) {
        tagClickListener = listener;
    }

    /** Shows at most maxCount of the tags, each as a plain text label. */
    public void setTags(List<String> tags, int maxCount, Context context) {
        // Clears the old tags first, so repeated calls replace the tags instead of appending to
        // them.
        removeAllViews();
        // 6 dp in pixels; at density 2 that gives 12 px left and right and 6 px top and bottom.
        int padding = (int) (6 * getResources().getDisplayMetrics().density);
        // A maxCount of zero or less shows no tags.
        for (int i = 0; i < tags.size() && i < maxCount; i++) {
            TextView tag = new TextView(context);
            tag.setText(tags.get(i));
            tag.setTextSize(13);
            tag.setPadding(padding, padding / 2, padding, padding / 2);
            addView(tag);
        }
    }

    @Override
    public void onViewAdded(final View child) {
        super.onViewAdded(child);
        // Replaces any click listener the child had before it was added.
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tagClickListener != null) {
                    // The index is looked up at tap time, so it stays right after earlier children
                    // have been removed.
                    tagClickListener.onTagClick(indexOfChild(v));
                }
            }
        });
    }
}
