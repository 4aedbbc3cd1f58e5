package server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.UUID;

/**
 * 登录组的接口：短信验证码（存在服务器的 verify_codes 表里）、注册、第三方登录、找回密码、
 * 补全资料、设置密码和时薪。
 */
class LoginApi {
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(StubServer s) {
        s.route("POST", "/user/verify_code", r -> sendCode(s.getStore(), r));
        s.route("POST", "/user/register", r -> register(s.getStore(), r));
        s.route("POST", "/user/oauth_login", r -> oauthLogin(s.getStore(), r));
        s.route("POST", "/user/reset_password", r -> {
            JsonObject user = s.getStore().find("users", "phone", r.param("phone"));
            if (user == null) {
                throw new StubServer.ApiError(400, 20332, "该手机号尚未注册");
            }
            String password = checkPassword(r.param("password"));
            useCode(s.getStore(), r, "find_password");
            user.addProperty("password", password);
            return StubServer.answer("密码已重置");
        });
        s.route("POST", "/user/complete_info", r -> {
            JsonObject user = s.signedIn(r);
            user.addProperty("name", StubServer.required(r, "nickname"));
            user.addProperty("age", Integer.parseInt(StubServer.required(r, "age")));
            user.addProperty("gender", "女".equals(r.param("gender")) ? 2 : 1);
            user.addProperty("city", StubServer.required(r, "city"));
            return StubServer.answer("资料已保存");
        });
        s.route("POST", "/user/password", r -> {
            s.signedIn(r).addProperty("password", checkPassword(r.param("password")));
            return StubServer.answer("密码已设置");
        });
        s.route("POST", "/guide/price", r -> {
            JsonObject user = s.signedIn(r);
            user.addProperty("price", StubServer.required(r, "price"));
            user.addProperty("price_time", r.param("price_time"));
            return StubServer.answer("时薪已提交");
        });
    }

    /** 发一个 6 位验证码给手机号（type 1 注册，须未注册；2 找回密码，须已注册），替换旧码。 */
    private static Object sendCode(Store store, StubServer.Request r) {
        String phone = StubServer.required(r, "phone");
        String type = "2".equals(r.param("type")) ? "find_password" : "register";
        JsonObject owner = store.find("users", "phone", phone);
        boolean registered = owner != null;
        // 已登录的用户在资料表单里核对自己的手机号时，也可以收注册验证码。
        JsonObject token = store.find("tokens", "token", r.header("token"));
        boolean own = registered && token != null && owner.get("uid").getAsString().equals(token.get("uid").getAsString());
        if (type.equals("register") && registered && !own) {
            throw new StubServer.ApiError(400, 20331, "该手机号已注册");
        }
        if (type.equals("find_password") && !registered) {
            throw new StubServer.ApiError(400, 20332, "该手机号尚未注册");
        }
        JsonObject row = codeRow(store, phone, type);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("phone", phone);
            row.addProperty("type", type);
            row.addProperty("code", "");
            store.add("verify_codes", row);
        }
        // The new code is only written into the verify_codes row and no text message goes out,
        // though the answer says it was sent; the service this imitates delivers the code to the
        // phone. Here the code appears nowhere in the answer, so it has to be read from the store.
        row.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
        JsonObject answer = new JsonObject();
        answer.addProperty("message", "验证码已发送至 " + phone);
        return answer;
    }

    /** 用手机号、验证码和密码建一个新用户，并为他发令牌。 */
    private static Object register(Store store, StubServer.Request r) {
        String phone = StubServer.required(r, "phone");
        if (store.find("users", "phone", phone) != null) {
            throw new StubServer.ApiError(400, 20331, "该手机号已注册");
        }
        String password = checkPassword(r.param("password"));
        useCode(store, r, "register");
        JsonObject user = newUser(store, phone);
        user.addProperty("password", password);
        return token(store, user);
    }

    /** 第三方登录：按来源和平台 uid 找到绑定的用户，没有时建一个；发令牌。 */
    private static Object oauthLogin(Store store, StubServer.Request r) {
        String source = StubServer.required(r, "source");
        String openId = StubServer.required(r, "uid");
        for (JsonObject bind : store.where("oauth", "openid", openId)) {
            if (bind.get("source").getAsString().equals(source)) {
                return token(store, store.find("users", "uid", bind.get("uid").getAsString()));
            }
        }
        JsonObject user = newUser(store, "");
        if (r.param("screen_name") != null) {
            user.addProperty("name", r.param("screen_name"));
        }
        JsonObject bind = new JsonObject();
        bind.addProperty("source", source);
        bind.addProperty("openid", openId);
        bind.add("uid", user.get("uid"));
        store.add("oauth", bind);
        return token(store, user);
    }

    private static JsonObject newUser(Store store, String phone) {
        int uid = 10001;
        for (JsonObject row : store.all("users")) {
            uid = Math.max(uid, row.get("uid").getAsInt() + 1);
        }
        JsonObject user = new JsonObject();
        user.addProperty("uid", uid);
        user.addProperty("type", 0);
        user.addProperty("name", phone);
        user.addProperty("phone", phone);
        user.addProperty("status", "0");
        user.addProperty("imUsername", "user" + uid);
        user.addProperty("imPassword", UUID.randomUUID().toString().substring(0, 8));
        store.add("users", user);
        return user;
    }

    /** 手机号某用途的验证码行，没有时为 null。 */
    private static JsonObject codeRow(Store store, String phone, String type) {
        for (JsonObject row : store.where("verify_codes", "phone", phone)) {
            if (row.get("type").getAsString().equals(type)) {
                return row;
            }
        }
        return null;
    }

    /** 验证码须是服务器最近发给这个手机号、这个用途的那一个；用过即作废。 */
    static void useCode(Store store, StubServer.Request r, String type) {
        JsonObject row = codeRow(store, r.param("phone"), type);
        if (row == null || !row.get("code").getAsString().equals(StubServer.required(r, "code"))) {
            throw new StubServer.ApiError(400, 20334, "验证码错误");
        }
        row.addProperty("code", "");
    }

    private static String checkPassword(String password) {
        if (password == null || password.length() < 6) {
            throw new StubServer.ApiError(400, 20335, "密码不能少于6位");
        }
        return password;
    }

    /** 为用户发一个登录令牌：{accessToken}。 */
    static Object token(Store store, JsonObject user) {
        JsonObject token = new JsonObject();
        token.addProperty("token", UUID.randomUUID().toString());
        token.add("uid", user.get("uid"));
        store.add("tokens", token);
        JsonObject answer = new JsonObject();
        answer.add("accessToken", token.get("token"));
        return answer;
    }
}
