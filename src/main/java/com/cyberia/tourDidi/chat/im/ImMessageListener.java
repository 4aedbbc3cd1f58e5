/*
 * Callback interface for chat message events, mostly delivered as lists; ImMessageListenerBridge
 * forwards Hyphenate's events to it.
 */
package com.cyberia.tourDidi.chat.im;

import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * Chat events: new messages, command messages, a changed message, read and delivery receipts.
 */
public interface ImMessageListener {
    void onMessagesReceived(List<EMMessage> messages);

    void onCmdMessagesReceived(List<EMMessage> messages);

    void onMessageChanged(EMMessage message, Object change);

    void onMessagesRead(List<EMMessage> messages);

    void onMessagesDelivered(List<EMMessage> messages);
}
