/*
 * Re-enables the route page's contact button and clears its pressed look. The JavaScript bridge
 * callback posts it with runOnUiThread because views may only be changed on the UI thread.
 */
package com.cyberia.tourDidi.activity;

class ContactButtonResetRunnable implements Runnable {
    final RouteJsBridgeListener listener;

    ContactButtonResetRunnable(RouteJsBridgeListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.contactBtn.setEnabled(true);
        listener.activity.contactBtn.setPressed(false);
    }
}
