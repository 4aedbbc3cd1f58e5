// Stand-in for the Umeng social SDK: the service configuration; it holds the SSO handlers by platform.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;
import java.util.Map;

public class SocializeConfig {
    static final Map<SHARE_MEDIA, UMSsoHandler> HANDLERS = new HashMap<SHARE_MEDIA, UMSsoHandler>();

    public void setSsoHandler(UMSsoHandler handler) {
        HANDLERS.put(handler.platform, handler);
    }

    /** The handler whose sign-in screen answers requestCode, or null. */
    public UMSsoHandler getSsoHandler(int requestCode) {
        for (UMSsoHandler handler : HANDLERS.values()) {
            if (handler.getRequestCode() == requestCode) {
                return handler;
            }
        }
        return null;
    }

    /** The handler registered for a platform, or null. */
    public static UMSsoHandler handlerFor(SHARE_MEDIA platform) {
        return HANDLERS.get(platform);
    }
}
