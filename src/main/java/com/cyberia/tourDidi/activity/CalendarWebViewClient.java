/*
 * Hides the calendar screen's loading view each time a page in its WebView finishes loading.
 */
package com.cyberia.tourDidi.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hides the calendar's loading view once the page has loaded.
 */
class CalendarWebViewClient extends WebViewClient {
    final CalendarActivity activity;

    CalendarWebViewClient(CalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Also runs after any later navigation. Hiding an already-gone view changes nothing.
        activity.loadingView.setVisibility(View.GONE);
    }
}
