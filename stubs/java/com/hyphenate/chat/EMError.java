// Stand-in for the Hyphenate (Easemob) chat SDK: error codes.
package com.hyphenate.chat;

public class EMError {
    public static final int INVALID_USER_NAME = 101;
}
