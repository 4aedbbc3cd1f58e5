/*
 * Thin app-side front for the Hyphenate EMClient. Login, logout and the listener calls wrap the
 * app's own callback and listener types in bridge objects, while conversation and sending calls go
 * straight to the chat manager. A map remembers which bridge was made for each app listener, so
 * removal can unregister the very object that was registered.
 */
package com.cyberia.tourDidi.chat.im;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's entry to the chat service (Hyphenate): login, listeners, conversations and sending.
 */
public class EaseImServiceImpl {

    private static EaseImServiceImpl instance;

    /**
     * Keyed by the app listener; the value is the bridge registered with the chat manager for it.
     * Adding the same listener again replaces the entry.
     */
    private final Map<ImMessageListener, ImMessageListenerBridge> bridges = new HashMap<>();

    public static synchronized EaseImServiceImpl getInstance() {
        if (instance == null) {
            instance = new EaseImServiceImpl();
        }
        return instance;
    }

    public void login2(String username, String password, ImCallback callback) {
        EMClient.getInstance().login(username, password, new ImCallbackBridge(callback));
    }

    public void logout(ImCallback callback) {
        // The true argument asks EMClient to unbind the device token while logging out.
        EMClient.getInstance().logout(true, new ImCallbackBridge(callback));
    }

    public boolean isLoggedIn() {
        // Reports whether EMClient remembers an earlier login, not whether a connection is live.
        return EMClient.getInstance().isLoggedInBefore();
    }

    public void addMessageListener2(ImMessageListener listener) {
        ImMessageListenerBridge bridge = new ImMessageListenerBridge(listener);
        bridges.put(listener, bridge);
        EMClient.getInstance().chatManager().addMessageListener(bridge);
    }

    public void removeMessageListener2(ImMessageListener listener) {
        // remove drops the map entry and hands back the same bridge object that was added.
        EMClient.getInstance().chatManager().removeMessageListener(bridges.remove(listener));
    }

    public int getUnreadMessageCount() {
        return EMClient.getInstance().chatManager().getUnreadMsgsCount();
    }

    /** Every conversation of the logged-in user. */
    public List<EMConversation> getConversations() {
        // Copies the values into a new list, so callers can sort or change it without touching
        // EMClient's map.
        return new ArrayList<>(EMClient.getInstance().chatManager().getAllConversations().values());
    }

    /** The conversation with one user, created when there is none yet. */
    public EMConversation getConversation(String username) {
        // EMConversationType.Chat limits this to one-to-one chats.
        return EMClient.getInstance().chatManager()
                .getConversation(username, EMConversation.EMConversationType.Chat, true);
    }

    public EMMessage sendText(String username, String text) {
        // createTxtSendMessage takes the text first and the receiver second.
        EMMessage message = EMMessage.createTxtSendMessage(text, username);
        EMClient.getInstance().chatManager().sendMessage(message);
        return message;
    }
}
