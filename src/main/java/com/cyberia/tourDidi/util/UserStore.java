/*
 * Keeps the signed-in user and the token as Gson JSON in PrefsUtil under two keys. read turns them
 * back into objects and returns null when nothing is stored. refresh only runs with a saved token;
 * it fetches user info through RequestManager and overwrites the stored user. The static
 * userLoading flag marks the request as in flight, and both callbacks clear it.
 */
package com.cyberia.tourDidi.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.model.TokenInfo;
import com.cyberia.tourDidi.model.User;

/**
 * 当前登录的用户与访问令牌，以 JSON 存在 SharedPreferences 里；refresh 从服务器重新取用户资料。
 */
public class UserStore {

    private static final String KEY_USER = "key_user";
    private static final String KEY_TOKEN = "key_token";

    /** refresh 发出的请求还没有结果时为 true。 */
    private static boolean userLoading;

    public static User getUser(Context context) {
        return read(context, KEY_USER, User.class);
    }

    public static void saveUser(Context context, User user) {
        PrefsUtil.putString(context, KEY_USER, new Gson().toJson(user));
    }

    public static TokenInfo getTokenInfo(Context context) {
        return read(context, KEY_TOKEN, TokenInfo.class);
    }

    public static void saveToken(Context context, TokenInfo token) {
        PrefsUtil.putString(context, KEY_TOKEN, new Gson().toJson(token));
    }

    /** 本机的标识（ANDROID_ID），第三方登录时作为 client_id 发给服务器。 */
    public static String getClientId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** 本机的设备与系统信息，第三方登录时作为 client_info 发给服务器。 */
    public static String getClientInfo(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL + ";Android " + Build.VERSION.RELEASE;
    }

    public static boolean isUserLoading(Context context) {
        return userLoading;
    }

    /** 已登录时从服务器重新取当前用户并存下。 */
    public static void refresh(final Context context) {
        // Without a token no request is sent and userLoading keeps its current value.
        if (getTokenInfo(context) == null) {
            return;
        }
        userLoading = true;
        // Callbacks use the application context, so they do not hold on to a calling Activity that
        // may have finished by the time the response arrives.
        final Context appContext = context.getApplicationContext();
        RequestManager.getInstance().request(Request.Method.GET, ServerAPI.User.USER_INFO, User.class, null,
                new Response.Listener<User>() {
                    @Override
                    public void onResponse(User user) {
                        userLoading = false;
                        // The fetched user replaces the stored JSON completely.
                        saveUser(appContext, user);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        userLoading = false;
                        Logger.error(error, "Error refreshing user");
                    }
                }, false, UserStore.class.getName());
    }

    private static <T> T read(Context context, String key, Class<T> type) {
        String json = PrefsUtil.getString(context, key);
        // A new Gson is made on each read, and its type decides which model the JSON becomes.
        return json == null ? null : new Gson().fromJson(json, type);
    }
}
