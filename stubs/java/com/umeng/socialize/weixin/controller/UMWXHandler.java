// Stand-in for the Umeng social SDK: the WeChat sign-in handler.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

    public UMWXHandler(Context context, String appId, String appSecret) {
        // appSecret is ignored in this stub.
        super(SHARE_MEDIA.WEIXIN, appId);
    }
}
