// Stand-in for the Hyphenate (Easemob) chat SDK: the chat client, without a chat server. Login
// accepts the user the app gives (empty name or password fail with the SDK's codes 101/102) and
// reports on the main looper; the user stays logged in for this process, until logout.
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;

public class EMClient {
    private static EMClient instance;
    private final EMChatManager chatManager = new EMChatManager();
    String currentUser;

    public static synchronized EMClient getInstance() {
        if (instance == null) {
            instance = new EMClient();
        }
        return instance;
    }

    public void login(final String username, final String password, final EMCallBack callback) {
        // The callback runs on the main thread here, while Hyphenate calls login callbacks on a
        // worker thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(username)) {
                    callback.onError(101, "invalid user name");
                } else if (TextUtils.isEmpty(password)) {
                    callback.onError(102, "invalid password");
                } else {
                    currentUser = username;
                    callback.onSuccess();
                    chatManager.deliverIncoming();
                }
            }
        });
    }

    /** Logs the user out (the push token is not kept here, so unbindToken changes nothing). */
    public void logout(boolean unbindToken, final EMCallBack callback) {
        currentUser = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }
}
