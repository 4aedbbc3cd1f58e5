/*
 * A ViewPager that moves forward one page per interval by reposting scrollTask on a main-looper
 * Handler, going back to page 0 after the last page. autoScrolling records that scrolling was
 * requested. The loop is dropped on detach and started again on reattach. scrollEnabled decides
 * whether touches reach the ViewPager at all.
 */
package com.cyberia.tourDidi.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自动轮播的 ViewPager：开启后每隔一段时间翻到下一页，到最后一页后回到第一页。
 * Swiping can be turned off with setScrollEnabled(false).
 */
public class AutoScrollViewPager extends ViewPager {

    /**
     * The main looper makes page turns run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long interval = 3000;
    private boolean autoScrolling;
    private boolean scrollEnabled = true;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // With zero or one page nothing moves, but the task still posts itself again, so it
            // starts turning once more pages arrive.
            if (adapter != null && adapter.getCount() > 1) {
                int next = getCurrentItem() + 1;
                // With 3 pages at item 2, next is 3, which is not less than 3, so the pager
                // smoothly returns to item 0.
                setCurrentItem(next < adapter.getCount() ? next : 0, true);
            }
            // interval is read at each post, so setInterval takes effect from the next page turn.
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Time between two pages, in milliseconds. */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void startAutoScroll() {
        // Removing first keeps repeated start calls from queuing two loops, which would turn pages
        // twice as often.
        handler.removeCallbacks(scrollTask);
        autoScrolling = true;
        // The first turn comes one full interval after starting.
        handler.postDelayed(scrollTask, interval);
    }

    public void stopAutoScroll() {
        autoScrolling = false;
        handler.removeCallbacks(scrollTask);
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    /** Redraws the pages after the adapter's banners changed. */
    public void notifyBannersChanged() {
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves touches to the child views, so the pager never starts a drag.
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Posting stops while detached, but autoScrolling is kept so onAttachedToWindow can
        // resume.
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Scrolling resumes only if startAutoScroll was called and stopAutoScroll was not called
        // after it.
        if (autoScrolling) {
            startAutoScroll();
        }
    }
}
