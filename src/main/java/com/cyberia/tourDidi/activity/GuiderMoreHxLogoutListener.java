/*
 * IM logout callback that only logs. Success is logged as a fixed line, an error is logged with
 * its code and message, progress updates are ignored, and the activity is never touched.
 */
package com.cyberia.tourDidi.activity;

import com.cyberia.tourDidi.chat.im.ImCallback;
import com.cyberia.tourDidi.util.Logger;

class GuiderMoreHxLogoutListener implements ImCallback {
    final GuiderMoreActivity activity;

    GuiderMoreHxLogoutListener(GuiderMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        Logger.info("logout HX : sucess");
    }

    @Override
    public void onProgress(int progress, String status) {

    }

    @Override
    public void onError(int code, String message) {
        Logger.info("logout HX : error code=%d , error=%s", code, message);
    }
}
