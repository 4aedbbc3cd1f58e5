/*
 * WebChromeClient for the route web page that hides the loading progress view once the page
 * reports full progress.
 */
package com.cyberia.tourDidi.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebProgressListener extends WebChromeClient {
    final GuiderDetailForWebActivity activity;

    WebProgressListener(GuiderDetailForWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Only 100 counts as done, so partial progress leaves the indicator showing. INVISIBLE
        // keeps the view's layout space.
        if (newProgress == 100) {
            activity.loadingProgress.setVisibility(View.INVISIBLE);
        }
    }
}
