// Stand-in for the Umeng social SDK: the Sina Weibo sign-in handler (its app key comes from the Umeng console, so none is given).
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SinaSsoHandler extends UMSsoHandler {

    public SinaSsoHandler() {
        super(SHARE_MEDIA.SINA, "");
    }
}
