/*
 * Callback for the chat login started from the login screen. Success and error only write debug
 * logs, the error with its code and message. Progress updates are ignored.
 */
package com.cyberia.tourDidi.activity;

import com.cyberia.tourDidi.chat.im.ImCallback;
import com.cyberia.tourDidi.util.Logger;

class LoginHxCallback implements ImCallback {

    final GuideLoginActivity activity;

    LoginHxCallback(GuideLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        Logger.debug("login hx success");
    }

    @Override
    public void onError(int code, String message) {
        Logger.debug("login hx onError %i msg %s", code, message);
    }

    @Override
    public void onProgress(int progress, String status) {
    }
}
