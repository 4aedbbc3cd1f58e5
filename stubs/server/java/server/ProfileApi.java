package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

/**
 * 资料组的接口：修改资料（昵称、性别只能设一次、年龄、自我介绍、手机、城市、头像）、标签列表，
 * 导游自己的标签和服务区域（存在用户行的 tags、zone 里，都是名字），以及经过服务区域的路线。
 */
class ProfileApi {

    static void register(StubServer s) {
        s.route("POST", "/user/profile", r -> updateProfile(s.signedIn(r), r));
        // type 1 景点名，2 已登录导游自己的标签，其它为全部标签名。
        s.route("GET", "/tags", r -> "2".equals(r.param("type")) ? list(s.signedIn(r), "tags")
                : names(s.getStore(), "1".equals(r.param("type")) ? "scenics" : "tags"));
        s.route("POST", "/guide/tags", r -> save(s, r, "tags", "tags"));
        s.route("GET", "/guide/zone", r -> list(s.signedIn(r), "zone"));
        s.route("POST", "/guide/zone", r -> save(s, r, "zone", "scenics"));
        s.route("GET", "/guide/zone/routes", r -> {
            JsonArray zone = list(s.signedIn(r), "zone").getAsJsonArray("list");
            JsonArray routes = new JsonArray();
            for (JsonObject route : s.getStore().where("routes", "status", "1")) {
                for (JsonElement id : route.has("scenics") ? route.getAsJsonArray("scenics") : new JsonArray()) {
                    JsonObject scenic = s.getStore().find("scenics", "id", id.getAsString());
                    if (scenic != null && zone.contains(scenic.get("name"))) {
                        JsonObject row = new JsonObject();
                        row.add("id", route.get("id"));
                        row.add("title", route.get("title"));
                        routes.add(row);
                        break;
                    }
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("list", routes);
            return answer;
        });
    }

    /** 只改请求里带着的字段；答改后的用户。 */
    private static Object updateProfile(JsonObject user, StubServer.Request r) {
        String name = r.param("name");
        if (name != null) {
            if (name.trim().isEmpty()) {
                throw new StubServer.ApiError(400, 40001, "昵称不能为空");
            }
            user.addProperty("name", name);
        }
        if (r.param("gender") != null) {
            int gender = Integer.parseInt(r.param("gender"));
            int old = user.has("gender") ? user.get("gender").getAsInt() : 0;
            if (old != 0 && gender != old) {
                throw new StubServer.ApiError(400, 40002, "性别只能设置一次");
            }
            user.addProperty("gender", gender);
        }
        if (r.param("age") != null) {
            user.addProperty("age", Integer.parseInt(r.param("age")));
        }
        for (String field : new String[] {"intro", "phone", "city"}) {
            if (r.param(field) != null) {
                user.addProperty(field, r.param(field));
            }
        }
        String avatar = r.param("avatar");
        if (avatar != null) {
            // 头像地址指向本服务器的文件时只存文件 key。
            int at = avatar.lastIndexOf("/files/");
            user.addProperty("avatar", at < 0 ? avatar : avatar.substring(at + 7));
        }
        return StubServer.publicUser(r, user);
    }

    /** 参数 field 为逗号分隔的名字，每个都须在 table 里；存为用户的 field。 */
    private static Object save(StubServer s, StubServer.Request r, String field, String table) {
        JsonObject user = s.signedIn(r);
        Set<String> known = new HashSet<>();
        for (JsonObject row : s.getStore().all(table)) {
            known.add(row.get("name").getAsString());
        }
        JsonArray chosen = new JsonArray();
        for (String name : (r.param(field) == null ? "" : r.param(field)).split(",")) {
            if (!name.isEmpty() && !known.contains(name)) {
                throw new StubServer.ApiError(400, 40003, "没有“" + name + "”这一项");
            } else if (!name.isEmpty()) {
                chosen.add(name);
            }
        }
        user.add(field, chosen);
        return new JsonObject();
    }

    /** 用户行的 field（名字数组，没有时为空）作为 {list:[..]}。 */
    private static JsonObject list(JsonObject user, String field) {
        JsonObject answer = new JsonObject();
        answer.add("list", user.has(field) ? user.get(field).deepCopy() : new JsonArray());
        return answer;
    }

    private static JsonObject names(Store store, String table) {
        JsonArray list = new JsonArray();
        for (JsonObject row : store.all(table)) {
            list.add(row.get("name"));
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }
}
