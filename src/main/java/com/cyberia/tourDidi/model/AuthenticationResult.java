/*
 * Holds only the upload token string, as a public field with no accessor.
 */
package com.cyberia.tourDidi.model;

/**
 * 认证图片上传前取得的上传凭证。
 */
public class AuthenticationResult {
    public String token;
}
