/*
 * Listens to the chat SDK's message events for the index screen. Only newly received messages
 * cause anything: they refresh the tabs. Command, change, read and delivered events are ignored.
 */
package com.cyberia.tourDidi.activity;

import com.hyphenate.chat.EMMessage;
import com.cyberia.tourDidi.chat.im.ImMessageListener;

import java.util.List;

class IndexMessageListener implements ImMessageListener {

    final GuideIndexActivity activity;

    IndexMessageListener(GuideIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessagesReceived(List<EMMessage> messages) {
        // The list is not inspected, so a batch of one message or many triggers a single refresh.
        activity.refreshTabs();
    }

    @Override
    public void onCmdMessagesReceived(List<EMMessage> messages) {

    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {

    }

    @Override
    public void onMessagesRead(List<EMMessage> messages) {

    }

    @Override
    public void onMessagesDelivered(List<EMMessage> messages) {

    }
}
