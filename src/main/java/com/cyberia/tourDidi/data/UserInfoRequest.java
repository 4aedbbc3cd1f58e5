/*
 * Fetches the signed-in user and stores a successful result before passing it on, so the caller
 * always gets a User callback and never an error.
 */
package com.cyberia.tourDidi.data;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.app.AppContext;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.model.User;
import com.cyberia.tourDidi.util.UserStore;

/**
 * 取当前用户资料的请求：取到的资料存进 UserStore；失败时交出本地存着的用户（可能为 null）。
 */
public class UserInfoRequest extends RequestManager.GsonRequest<User> {

    public UserInfoRequest(final Response.Listener<User> listener) {
        // Passes no extra headers and no params; the token headers still come from GsonRequest,
        // because asGuest stays false.
        super(Request.Method.GET, ServerAPI.User.getSelfInfoUrl(), User.class, null, null,
                new Response.Listener<User>() {
                    @Override
                    public void onResponse(User user) {
                        // The user is saved before the caller is told, so a caller that reads
                        // UserStore in its callback sees the fresh user.
                        UserStore.saveUser(AppContext.getInstance(), user);
                        listener.onResponse(user);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Every failure, server error answers included, is hidden from the caller:
                        // it gets the stored user, or null when none was saved, and never sees the
                        // VolleyError.
                        listener.onResponse(UserStore.getUser(AppContext.getInstance()));
                    }
                });
    }
}
