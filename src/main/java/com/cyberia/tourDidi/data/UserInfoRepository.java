/*
 * Fetching the current user goes through UserInfoRequest, which this class queues on the shared
 * RequestManager.
 */
package com.cyberia.tourDidi.data;

import com.android.volley.Response;
import com.cyberia.tourDidi.model.User;

/**
 * 当前用户资料的来源：向服务器取，取不到时用本地存的。
 */
public class UserInfoRepository {

    public static UserInfoRequest getUserInfo(Object tag, Response.Listener<User> listener) {
        UserInfoRequest request = new UserInfoRequest(listener);
        // Queued under the caller's tag, so RequestManager.cancelAll(tag) also drops it.
        RequestManager.getInstance().addRequest(request, tag);
        return request;
    }
}
