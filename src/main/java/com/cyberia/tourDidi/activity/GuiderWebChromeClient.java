/*
 * WebChromeClient that holds GuiderWebActivity; it overrides nothing, so every callback keeps its
 * default behavior.
 */
package com.cyberia.tourDidi.activity;

import android.webkit.WebChromeClient;

class GuiderWebChromeClient extends WebChromeClient {

    final GuiderWebActivity activity;

    GuiderWebChromeClient(GuiderWebActivity activity) {
        this.activity = activity;
    }
}
