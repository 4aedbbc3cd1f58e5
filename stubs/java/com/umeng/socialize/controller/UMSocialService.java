// Stand-in for the Umeng social SDK: the social service. Sign-in with a registered platform handler
// succeeds with an identity made for that platform (uid = platform name + "_" + hex hash of the
// handler's app id), unless the System property "umeng.oauth.busy" is a count above 0: then that many
// sign-ins fail with the SDK's busy code -105, one at a time; platform info answers {uid, screen_name}
// of that identity; unbinding succeeds; a share succeeds on the platform the user picks (see openShare).
// Callbacks arrive on the main looper, as the SDK's do.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.utils.OauthHelper;

import java.util.HashMap;
import java.util.Map;

public class UMSocialService {
    private final SocializeEntity entity;
    private final SocializeConfig config = new SocializeConfig();
    private String shareContent;
    private UMImage shareMedia;
    private boolean shareBoardOpen;

    UMSocialService(String descriptor) {
        entity = new SocializeEntity(descriptor);
    }

    public SocializeConfig getConfig() {
        return config;
    }

    /**
     * The context goes unused here, so no platform app or sign-in page is opened and onCancel is
     * never called. The real SDK launches the platform's authorization and reports it when the
     * user backs out.
     */
    public void doOauthVerify(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
        final UMSsoHandler handler = SocializeConfig.handlerFor(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (handler == null) {
                    listener.onError(new SocializeException(-101, "no handler for " + platform), platform);
                    return;
                }
                int busy = Integer.getInteger("umeng.oauth.busy", 0);
                if (busy > 0) {
                    System.setProperty("umeng.oauth.busy", String.valueOf(busy - 1));
                    listener.onError(new SocializeException(-105, "server busy"), platform);
                    return;
                }
                String uid = uidOf(handler);
                OauthHelper.setAuthenticated(platform, true);
                Bundle value = new Bundle();
                value.putString("uid", uid);
                value.putString("access_token", uid);
                listener.onComplete(value, platform);
            }
        });
    }

    public void getPlatformInfo(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMDataListener listener) {
        final UMSsoHandler handler = SocializeConfig.handlerFor(platform);
        final boolean authorized = handler != null && OauthHelper.isAuthenticated(context, platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                if (!authorized) {
                    listener.onComplete(-101, null);
                    return;
                }
                Map<String, Object> info = new HashMap<String, Object>();
                info.put("uid", uidOf(handler));
                info.put("screen_name", uidOf(handler));
                listener.onComplete(200, info);
            }
        });
    }

    public void deleteOauth(Context context, SHARE_MEDIA platform, final SocializeListeners.SocializeClientListener listener) {
        OauthHelper.setAuthenticated(platform, false);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                listener.onComplete(200, entity);
            }
        });
    }

    /**
     * The content and media set here are only stored and no share request ever carries them,
     * unlike the real service, which posts them to the platform the user picks.
     */
    public void setShareContent(String content) {
        shareContent = content;
    }

    public void setShareMedia(UMImage media) {
        shareMedia = media;
    }

    /**
     * Opens the share board; the user's pick is the platform named by the System property
     * "umeng.share.platform" (a SHARE_MEDIA name, WEIXIN when unset), and the share succeeds.
     */
    public void openShare(Activity activity, final SocializeListeners.SnsPostListener listener) {
        final SHARE_MEDIA platform = SHARE_MEDIA.valueOf(System.getProperty("umeng.share.platform", "WEIXIN"));
        shareBoardOpen = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                shareBoardOpen = false;
                listener.onStart();
                listener.onComplete(platform, 200, entity);
            }
        });
    }

    public void dismissShareBoard() {
        shareBoardOpen = false;
    }

    private static String uidOf(UMSsoHandler handler) {
        return handler.platform.name().toLowerCase() + "_" + Integer.toHexString(handler.appId.hashCode());
    }
}
