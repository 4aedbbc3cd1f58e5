// Stand-in for the Hyphenate (Easemob) chat SDK: a chat message with its sender, receiver and body.
package com.hyphenate.chat;

public class EMMessage {
    String from;
    String to;
    boolean unread;
    private final EMMessageBody body;

    EMMessage(String to, EMMessageBody body) {
        this.to = to;
        this.body = body;
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(username, new EMTextMessageBody(content));
    }

    public String getFrom() {
        return from;
    }

    public EMMessageBody getBody() {
        return body;
    }
}
