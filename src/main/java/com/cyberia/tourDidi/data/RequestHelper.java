/*
 * Builds request headers that carry the stored login token, read fresh from UserStore on every
 * call.
 */
package com.cyberia.tourDidi.data;

import android.content.Context;

import com.cyberia.tourDidi.model.TokenInfo;
import com.cyberia.tourDidi.util.UserStore;

import java.util.HashMap;
import java.util.Map;

/**
 * 给请求加上登录用户身份的帮手：已登录时请求头带上 token。
 */
public class RequestHelper {
    private final Context context;

    public RequestHelper(Context context) {
        // Keeps the application context, so holding this helper does not hold an activity.
        this.context = context.getApplicationContext();
    }

    /** 已登录用户的请求头；未登录时为空。 */
    Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        TokenInfo tokenInfo = UserStore.getTokenInfo(context);
        // Both the token info and its access token must be present; otherwise the map stays empty
        // and the request goes out without the token header.
        if (tokenInfo != null && tokenInfo.accessToken != null) {
            headers.put("token", tokenInfo.accessToken);
        }
        return headers;
    }
}
