/*
 * Builds HTML guide and route pages and a JSON route detail from Store rows. Each clickable
 * element carries a data-action attribute holding Gson-serialized {type, params}, and the inline
 * script passes it to guide.turn_app on click, as it does the body's data-load value on load.
 * Guide pages need a user of type 1 and list that guide's routes with status 1 and their comments.
 * Route pages show the images, scenic spots, guide, chat, booking, comments and an optional
 * service phone. The route detail copies the route row and adds guide fields, image URLs, spot
 * names joined by dashes and labels merged from label, tags and tag.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * 导游详情页、路线详情页（HTML，由库中数据生成）和路线详情（RouteDetailNew）。
 * 页面上的按钮像真页面一样调用应用注入的 guide.turn_app(json)：json 写在元素的 data-action 里，
 * 页面载入时调用的写在 body 的 data-load 里。
 */
class WebApi {
    private static final Gson GSON = new Gson();

    static void register(StubServer s) {
        s.route("GET", "/guider/(\\d+)/page", r -> guiderPage(s, r));
        s.route("GET", "/routes/(\\d+)/page", r -> routePage(s, r));
        s.route("GET", "/routes/(\\d+)", r -> routeDetail(s, r));
    }

    private static JsonObject guider(StubServer s, String uid) {
        JsonObject user = s.getStore().find("users", "uid", uid);
        if (user == null || user.get("type").getAsInt() != 1) {
            throw new StubServer.ApiError(404, 40401, "导游不存在");
        }
        return user;
    }

    private static JsonObject route(StubServer s, String id) {
        JsonObject route = s.getStore().find("routes", "id", id);
        if (route == null) {
            throw new StubServer.ApiError(404, 40402, "路线信息不存在");
        }
        return route;
    }

    /** 路线详情：路线行的字段，加上图片地址、景点概要、标签名和发布导游的资料（社区路线没有导游）。 */
    private static Object routeDetail(StubServer s, StubServer.Request r) {
        JsonObject route = route(s, r.group(1));
        JsonObject guider = s.getStore().find("users", "uid", route.get("uid").getAsString());
        JsonObject d = route.deepCopy();
        d.add("guide_id", route.get("uid"));
        if (guider != null) {
            d.add("guide_name", guider.get("name"));
            d.add("guide_age", guider.get("age"));
            d.addProperty("guide_gender", guider.get("gender").getAsString());
            d.addProperty("guide_avatar", StubServer.fileUrl(r, guider.get("avatar").getAsString()));
        }
        d.add("image_list", images(r, route));
        StringBuilder info = new StringBuilder();
        for (JsonObject spot : spots(s, route)) {
            info.append(info.length() > 0 ? "—" : "").append(spot.get("name").getAsString());
        }
        d.addProperty("info", info.toString());
        JsonArray label = array(route, "label").deepCopy();
        for (JsonElement tag : array(route, "tags")) {
            label.add(s.getStore().find("tags", "id", tag.getAsString()).get("name"));
        }
        if (route.has("tag")) {
            label.add(route.get("tag"));
        }
        d.add("label", label);
        return d;
    }

    /** 导游的页面：头像、简介、上架的路线、评价；载入时把聊天资料交给应用。 */
    private static Object guiderPage(StubServer s, StubServer.Request r) {
        JsonObject user = guider(s, r.group(1));
        String uid = user.get("uid").getAsString();
        String avatar = StubServer.fileUrl(r, user.get("avatar").getAsString());
        JsonObject im = new JsonObject();
        im.add("userId", user.get("imUsername"));
        im.add("imNickName", user.get("name"));
        im.addProperty("imAvatar", avatar);
        JsonArray photos = new JsonArray();
        photos.add(avatar);
        JsonObject gallery = new JsonObject();
        gallery.addProperty("num", 0);
        gallery.add("photos", photos);
        JsonObject book = new JsonObject();
        book.add("id", user.get("uid"));
        StringBuilder body = new StringBuilder();
        body.append(action("<img src=\"" + avatar + "\">", 10, gallery))
                .append("<h1>").append(esc(user.get("name").getAsString())).append("</h1><p>")
                .append(esc(user.get("city").getAsString())).append(" · ")
                .append(esc(user.get("language").getAsString())).append("</p><p>")
                .append(esc(user.get("intro").getAsString())).append("</p>").append(action("按时段预约", 6, book))
                .append("<h2>TA的路线</h2>");
        for (JsonObject route : s.getStore().where("routes", "uid", uid)) {
            if (route.get("status").getAsInt() == 1) {
                JsonObject p = new JsonObject();
                p.addProperty("id", route.get("id").getAsString());
                p.add("title", route.get("title"));
                p.add("price", route.get("price"));
                body.append(action(esc(route.get("title").getAsString()) + " ￥" + route.get("price").getAsString(), 7, p));
            }
        }
        comments(body, s.getStore().where("comments", "guider_uid", uid), uid);
        return html(user.get("name").getAsString(), action(9, im), body);
    }

    /** 路线的页面：图片、价格、景点位置、导游、私信、可预约日期、评价、客服电话。 */
    private static Object routePage(StubServer s, StubServer.Request r) {
        JsonObject route = route(s, r.group(1));
        JsonObject guider = s.getStore().find("users", "uid", route.get("uid").getAsString());
        String uid = guider.get("uid").getAsString();
        String avatar = StubServer.fileUrl(r, guider.get("avatar").getAsString());
        StringBuilder body = new StringBuilder();
        JsonArray photos = images(r, route);
        for (int i = 0; i < photos.size(); i++) {
            JsonObject p = new JsonObject();
            p.addProperty("num", i);
            p.add("photos", photos);
            body.append(action("<img src=\"" + photos.get(i).getAsString() + "\">", 10, p));
        }
        body.append("<h1>").append(esc(route.get("title").getAsString())).append("</h1><p>￥")
                .append(route.get("price").getAsString()).append("</p><h2>景点</h2>");
        for (JsonObject spot : spots(s, route)) {
            JsonObject p = new JsonObject();
            p.add("latitude", spot.get("latitude"));
            p.add("longitude", spot.get("longitude"));
            body.append(action(esc(spot.get("name").getAsString()), 3, p));
        }
        JsonObject g = new JsonObject();
        g.addProperty("guider_id", uid);
        body.append("<h2>导游</h2>").append(action("<img src=\"" + avatar + "\">" + esc(guider.get("name").getAsString()), 2, g));
        JsonObject chat = new JsonObject();
        chat.add("userId", guider.get("imUsername"));
        chat.addProperty("im_there_avatar", avatar);
        chat.add("imNickname", guider.get("name"));
        body.append(action("私信导游", 1, chat));
        JsonObject calendar = new JsonObject();
        calendar.add("id", route.get("id"));
        body.append(action("查看可预约日期", 6, calendar));
        comments(body, s.getStore().where("comments", "route_id", route.get("id").getAsString()), uid);
        JsonObject phone = s.getStore().find("settings", "name", "service_phone");
        if (phone != null) {
            JsonObject p = new JsonObject();
            p.add("phone", phone.get("value"));
            body.append(action("客服电话 " + esc(phone.get("value").getAsString()), 4, p));
        }
        return html(route.get("title").getAsString(), "", body);
    }

    private static void comments(StringBuilder body, List<JsonObject> rows, String guiderUid) {
        JsonObject p = new JsonObject();
        p.addProperty("id", guiderUid);
        body.append(action("评价（" + rows.size() + "）", 8, p));
        for (JsonObject c : rows) {
            body.append("<p>").append(esc(c.get("nickname").getAsString())).append("：")
                    .append(esc(c.get("content").getAsString())).append("</p>");
        }
    }

    private static List<JsonObject> spots(StubServer s, JsonObject route) {
        List<JsonObject> spots = new java.util.ArrayList<>();
        for (JsonElement id : array(route, "scenics")) {
            spots.add(s.getStore().find("scenics", "id", id.getAsString()));
        }
        return spots;
    }

    private static JsonArray images(StubServer.Request r, JsonObject route) {
        JsonArray urls = new JsonArray();
        for (JsonElement key : array(route, "images")) {
            urls.add(StubServer.fileUrl(r, key.getAsString()));
        }
        return urls;
    }

    private static JsonArray array(JsonObject row, String field) {
        return row.has(field) ? row.getAsJsonArray(field) : new JsonArray();
    }

    /** 桥接调用的 json（Gson 会把 ' < > & 转义，可直接放进单引号属性）。 */
    private static String action(int type, JsonObject params) {
        JsonObject a = new JsonObject();
        a.addProperty("type", type);
        a.add("params", params);
        return GSON.toJson(a);
    }

    private static String action(String content, int type, JsonObject params) {
        return "<div data-action='" + action(type, params) + "'>" + content + "</div>";
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static byte[] html(String title, String onLoad, CharSequence body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title>"
                + "<style>@font-face{font-family:ltxh;src:url(@fontPath)}body{font-family:ltxh}</style></head>"
                + "<body data-load='" + onLoad + "'>" + body
                + "<script>function app(j){if(j)guide.turn_app(j)}"
                + "app(document.body.getAttribute('data-load'));"
                + "document.querySelectorAll('[data-action]').forEach(function(e){"
                + "e.onclick=function(){app(e.getAttribute('data-action'))}})</script></body></html>";
        return page.getBytes(StandardCharsets.UTF_8);
    }
}
