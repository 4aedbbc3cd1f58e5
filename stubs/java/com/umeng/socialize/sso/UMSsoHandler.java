// Stand-in for the Umeng social SDK: a platform's sign-in handler, holding the app id the app registers it with.
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

public abstract class UMSsoHandler {
    public final SHARE_MEDIA platform;
    public final String appId;

    protected UMSsoHandler(SHARE_MEDIA platform, String appId) {
        this.platform = platform;
        this.appId = appId == null ? "" : appId;
    }

    /** Registers this handler, so sign-in for its platform can run. */
    public void addToSocialSDK() {
        new SocializeConfig().setSsoHandler(this);
    }

    /** The request code of this platform's sign-in screen. */
    public int getRequestCode() {
        return 5650 + platform.ordinal();
    }

    /** This stand-in opens no sign-in screen, so a returned result carries nothing to handle. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
