/*
 * Adapter that forwards each Hyphenate EMCallBack event unchanged to the wrapped ImCallback;
 * EaseImServiceImpl makes a new one for each login or logout call.
 */
package com.cyberia.tourDidi.chat.im;

import com.hyphenate.EMCallBack;

/**
 * Passes a chat-service result on to the app's ImCallback.
 */
class ImCallbackBridge implements EMCallBack {
    /**
     * Every method calls this without a null check, so it must not be null.
     */
    final ImCallback callback;

    ImCallbackBridge(ImCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        callback.onSuccess();
    }

    @Override
    public void onError(int code, String message) {
        callback.onError(code, message);
    }

    @Override
    public void onProgress(int progress, String status) {
        callback.onProgress(progress, status);
    }
}
