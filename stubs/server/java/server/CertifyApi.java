package server;

import com.google.gson.JsonObject;

/**
 * 认证组的接口：导游的认证资料（两版资料表单与认证信息页都提交到 /guide/info）、证件照正面
 * （七牛替身上传后的 key）和提交认证。用户的 status：0 未认证，1 已通过，2 审核中，3 未通过；
 * 审核由运营在服务器上做，替身里即改数据。
 */
class CertifyApi {
    private static final String[] REQUIRED = {"name", "card", "phone", "city", "language"};
    private static final String[] OPTIONAL = {"price", "nickname", "guide_num", "guide_card", "good_route"};

    static void register(StubServer s) {
        s.route("GET", "/guide/certification", r -> {
            JsonObject user = s.signedIn(r);
            JsonObject info = new JsonObject();
            for (String field : new String[] {"name", "card", "phone", "city", "language", "guide_num", "guide_card"}) {
                info.add(field, user.get(field));
            }
            return info;
        });
        s.route("POST", "/guide/info", r -> {
            JsonObject user = s.signedIn(r);
            for (String field : REQUIRED) {
                StubServer.required(r, field);
            }
            // 带验证码的表单（第二版）须用服务器发给这个手机号的注册验证码。
            if (r.param("code") != null) {
                LoginApi.useCode(s.getStore(), r, "register");
            }
            for (String field : REQUIRED) {
                user.addProperty(field, r.param(field));
            }
            for (String field : OPTIONAL) {
                if (r.param(field) != null) {
                    user.addProperty(field, r.param(field));
                }
            }
            if (r.param("age") != null) {
                user.addProperty("age", Integer.parseInt(r.param("age")));
            }
            if (r.param("sex") != null) {
                user.addProperty("gender", Integer.parseInt(r.param("sex")));
            }
            // 用户的 zone 是常去景点的列表，表单里填的服务区域另存。
            if (r.param("zone") != null) {
                user.addProperty("service_zone", r.param("zone"));
            }
            if (r.param("for_identity_num") != null) {
                user.addProperty("introducePhone", r.param("for_identity_num"));
            }
            return StubServer.answer("资料已提交");
        });
        s.route("POST", "/guide/certification", r -> {
            JsonObject user = s.signedIn(r);
            String key = r.param("fontside");
            if (key == null || s.getStore().file(key) == null) {
                throw new StubServer.ApiError(400, 40000, "证件照不存在");
            }
            user.addProperty("fontside", key);
            return StubServer.answer("证件照已保存");
        });
        s.route("POST", "/guide/certification/apply", r -> {
            JsonObject user = s.signedIn(r);
            if (!user.has("card") || user.get("card").getAsString().isEmpty() || !user.has("fontside")) {
                throw new StubServer.ApiError(400, 40000, "请先填写资料并上传证件照");
            }
            user.addProperty("status", "2");
            return StubServer.answer("认证已提交，等待审核");
        });
    }
}
