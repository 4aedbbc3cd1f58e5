/*
 * Calls a named JavaScript function in GuiderWebActivity's web view, splicing params in as raw
 * argument text. It is wrapped in a Runnable so the call can be queued and run later.
 */
package com.cyberia.tourDidi.activity;

class GuiderWebJsCallRunnable implements Runnable {

    final GuiderWebActivity activity;
    final String params;
    final String callback;

    /**
     * Arguments arrive in the order callback, params, which differs from the field order.
     */
    GuiderWebJsCallRunnable(GuiderWebActivity activity, String callback, String params) {
        this.activity = activity;
        this.callback = callback;
        this.params = params;
    }

    @Override
    public void run() {
        // invokes the page's JavaScript callback with the given params
        activity.webView.loadUrl("javascript:" + callback + "(" + params + ")");
    }
}
