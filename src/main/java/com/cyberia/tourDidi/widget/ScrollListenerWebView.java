/*
 * A WebView that forwards each scroll change to one optional listener, giving the new and then the
 * old horizontal and vertical offsets.
 */
package com.cyberia.tourDidi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 会把滚动位置变化通知给监听者的 WebView。
 */
public class ScrollListenerWebView extends WebView {

    /** Told of every scroll change, with the new and old positions. */
    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    /**
     * Only one listener is held at a time; a later setter call replaces it, and null stops the
     * reporting.
     */
    private OnScrollChangedListener scrollListener;

    public ScrollListenerWebView(Context context) {
        super(context);
    }

    public ScrollListenerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCustomScrollChangeListener(OnScrollChangedListener listener) {
        scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Super runs first, so the WebView's own handling is done before the listener reacts; with
        // no listener, only that handling happens.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
