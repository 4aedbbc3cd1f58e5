/*
 * Holds a reply's code and message as public fields; getMessage returns the message as it is.
 */
package com.cyberia.tourDidi.model;

/**
 * 服务器的通用应答：结果码和提示信息。
 */
public class ApiResponse {
    public int code;
    public String message;

    public String getMessage() {
        return message;
    }
}
