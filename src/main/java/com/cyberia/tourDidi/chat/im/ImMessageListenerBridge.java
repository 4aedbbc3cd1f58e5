/*
 * Adapter registered with the Hyphenate chat manager in place of an app ImMessageListener. Each
 * callback passes its arguments unchanged to the matching app method, so onMessageReceived goes to
 * onMessagesReceived, and so on. EaseImServiceImpl keeps one bridge per listener so that the same
 * object can later be removed.
 */
package com.cyberia.tourDidi.chat.im;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * Passes the chat service's message events on to the app's ImMessageListener.
 */
class ImMessageListenerBridge implements EMMessageListener {
    /**
     * The wrapped app listener; it is read on every event without a null check.
     */
    final ImMessageListener listener;

    ImMessageListenerBridge(ImMessageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        listener.onMessagesReceived(messages);
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        listener.onCmdMessagesReceived(messages);
    }

    @Override
    public void onMessageRead(List<EMMessage> messages) {
        listener.onMessagesRead(messages);
    }

    @Override
    public void onMessageDelivered(List<EMMessage> messages) {
        listener.onMessagesDelivered(messages);
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
        listener.onMessageChanged(message, change);
    }
}
