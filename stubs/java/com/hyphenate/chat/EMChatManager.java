// Stand-in for the Hyphenate (Easemob) chat SDK: the conversations of this process. A sent message
// is stored in the conversation with its receiver; there is no server, so the only messages that
// arrive are those of the setting "hyphenate.incoming" ("from:text", several joined by ';'),
// delivered unread to the listeners after each login.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
    private final Map<String, EMConversation> conversations = new LinkedHashMap<String, EMConversation>();
    private final List<EMMessageListener> listeners = new ArrayList<EMMessageListener>();

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    public Map<String, EMConversation> getAllConversations() {
        return conversations;
    }

    public EMConversation getConversation(String username, EMConversation.EMConversationType type, boolean createIfNotExists) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null && createIfNotExists) {
            conversation = new EMConversation(username);
            conversations.put(username, conversation);
        }
        return conversation;
    }

    public int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : conversations.values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    void deliverIncoming() {
        String setting = System.getProperty("hyphenate.incoming", "");
        List<EMMessage> received = new ArrayList<EMMessage>();
        for (String line : setting.isEmpty() ? new String[0] : setting.split(";")) {
            int colon = line.indexOf(':');
            EMMessage message = new EMMessage(EMClient.getInstance().currentUser, new EMTextMessageBody(line.substring(colon + 1)));
            message.from = line.substring(0, colon);
            message.unread = true;
            getConversation(message.from, EMConversation.EMConversationType.Chat, true).messages.add(message);
            received.add(message);
        }
        for (EMMessageListener listener : received.isEmpty() ? new ArrayList<EMMessageListener>() : listeners) {
            listener.onMessageReceived(received);
        }
    }

    public void sendMessage(EMMessage message) {
        message.from = EMClient.getInstance().currentUser;
        getConversation(message.to, EMConversation.EMConversationType.Chat, true).messages.add(message);
    }
}
