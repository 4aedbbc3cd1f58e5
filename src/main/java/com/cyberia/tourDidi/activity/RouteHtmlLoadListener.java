/*
 * Volley callback that receives the route HTML as a string, points its @fontPath placeholder at a
 * bundled asset font, and loads the result into the activity's WebView, tagged as the route page.
 */
package com.cyberia.tourDidi.activity;

import com.cyberia.tourDidi.util.Logger;

class RouteHtmlLoadListener implements com.android.volley.Response.Listener<String> {
    final GuiderDetailForWebActivity activity;

    RouteHtmlLoadListener(GuiderDetailForWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        String html = response.replace("@fontPath", "file:///android_asset/font/ltxh.TTF");
        activity.webview.setTag(GuiderDetailForWebActivity.TagWeb.ROUTE);
        // With pageUrl as the base URL, relative links in the HTML resolve against that page.
        activity.webview.loadDataWithBaseURL(activity.pageUrl, html, "text/html", "UTF-8", null);

        Logger.info("URL : %s", html);
    }
}
