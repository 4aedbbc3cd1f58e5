/*
 * Handles page loads for GuiderWebActivity. It keeps followed links inside the same WebView. When
 * a page finishes loading, it sends message 0 to the activity's handler.
 */
package com.cyberia.tourDidi.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps every link inside the web page screen and tells its handler when a page has loaded, which
 * hides the loading view.
 */
class GuiderWebViewClient extends WebViewClient {
    final GuiderWebActivity activity;

    GuiderWebViewClient(GuiderWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The link is loaded in this WebView, and returning true tells the WebView the URL has
        // been handled, so no outside app is opened.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The message goes through the handler, so the activity reacts on the handler's thread and
        // not inside the WebView callback.
        activity.handler.sendEmptyMessage(0);
    }
}
