/*
 * Callback interface for one chat-service call; ImCallbackBridge feeds it from the Hyphenate
 * callback.
 */
package com.cyberia.tourDidi.chat.im;

/**
 * Result of a chat-service call (login, logout): success, failure with code and message, or
 * progress.
 */
public interface ImCallback {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
