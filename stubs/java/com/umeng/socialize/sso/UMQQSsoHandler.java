// Stand-in for the Umeng social SDK: the QQ sign-in handler.
package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMQQSsoHandler extends UMSsoHandler {

    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
        // appKey is ignored in this stub.
        super(SHARE_MEDIA.QQ, appId);
    }
}
