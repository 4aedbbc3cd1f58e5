/*
 * Reply to a code request, holding only the server's message text.
 */
package com.cyberia.tourDidi.model;

/**
 * 发送短信验证码的应答。
 */
public class SendCodeResult {
    public String message;

    public String getMessage() {
        return message;
    }
}
