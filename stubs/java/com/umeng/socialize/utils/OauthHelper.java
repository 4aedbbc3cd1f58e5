// Stand-in for the Umeng social SDK: remembers which platforms are signed in (for this process).
package com.umeng.socialize.utils;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumSet;
import java.util.Set;

public class OauthHelper {
    private static final Set<SHARE_MEDIA> AUTHENTICATED = EnumSet.noneOf(SHARE_MEDIA.class);

    public static boolean isAuthenticated(Context context, SHARE_MEDIA platform) {
        return AUTHENTICATED.contains(platform);
    }

    public static void setAuthenticated(SHARE_MEDIA platform, boolean authenticated) {
        if (authenticated) {
            AUTHENTICATED.add(platform);
        } else {
            AUTHENTICATED.remove(platform);
        }
    }
}
