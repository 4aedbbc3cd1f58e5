/*
 * Holds only the access token string returned after login or signup.
 */
package com.cyberia.tourDidi.model;

/**
 * 登录或注册后服务器发回的访问令牌。
 */
public class TokenInfo {
    public String accessToken;
}
