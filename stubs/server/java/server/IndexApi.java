package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 主界面组（首页、消息、"我的"）的接口：上传凭证、资料修改、推送注册、首页轮播图/分类/路线/附近景点、
 * 消息列表与删除、导游的订单列表。
 */
class IndexApi {

    static void register(StubServer s) {
        s.route("POST", "/push/register", r -> {
            JsonObject row = new JsonObject();
            row.addProperty("register_id", r.param("register_id"));
            JsonObject token = s.getStore().find("tokens", "token", r.header("token"));
            row.add("uid", token == null ? null : token.get("uid"));
            s.getStore().add("push_ids", row);
            return row;
        });
        s.route("GET", "/home/banners", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject row : s.getStore().all("banners")) {
                JsonObject banner = row.deepCopy();
                banner.addProperty("icon", StubServer.fileUrl(r, row.get("icon").getAsString()));
                list.add(banner);
            }
            JsonObject answer = new JsonObject();
            answer.add("list", list);
            return answer;
        });
        s.route("GET", "/home/middle", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject row : s.getStore().all("home_middle")) {
                // 路线数和达人数按分类所列的已上线路线算出。
                Set<String> guides = new HashSet<>();
                int routes = 0;
                for (JsonElement id : row.getAsJsonArray("route_ids")) {
                    JsonObject route = s.getStore().find("routes", "id", id.getAsString());
                    if (route != null && route.get("status").getAsInt() == 1) {
                        routes++;
                        guides.add(route.get("uid").getAsString());
                    }
                }
                JsonObject middle = new JsonObject();
                middle.add("name", row.get("name"));
                middle.add("type", row.get("type"));
                middle.addProperty("image", StubServer.fileUrl(r, row.get("image").getAsString()));
                middle.addProperty("route", routes);
                middle.addProperty("guide", guides.size());
                list.add(middle);
            }
            JsonObject answer = new JsonObject();
            answer.add("list", list);
            return answer;
        });
        s.route("GET", "/home/routes", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject route : s.getStore().where("routes", "status", "1")) {
                JsonObject guide = s.getStore().find("users", "uid", route.get("uid").getAsString());
                JsonObject item = new JsonObject();
                item.add("route_id", route.get("id"));
                item.add("title", route.get("title"));
                item.add("price", route.get("price"));
                item.add("guide_id", route.get("uid"));
                if (guide != null && guide.has("avatar")) {
                    item.addProperty("guide_avatar", StubServer.fileUrl(r, guide.get("avatar").getAsString()));
                }
                rows.add(item);
            }
            return StubServer.page(r, rows);
        });
        s.route("POST", "/home/nearby", r -> {
            JsonArray list = new JsonArray();
            near(s.getStore(), r).forEach(list::add);
            JsonObject answer = new JsonObject();
            answer.add("list", list);
            return answer;
        });
        s.route("GET", "/messages", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : s.getStore().where("messages", "uid", s.signedIn(r).get("uid").getAsString())) {
                if (!row.has("deleted")) {
                    rows.add(row);
                }
            }
            return StubServer.page(r, rows);
        });
        s.route("GET", "/messages/(\\d+)", r -> ownMessage(s, r, r.group(1)));
        s.route("POST", "/messages/read", r -> {
            JsonObject row = ownMessage(s, r, r.param("id"));
            row.addProperty("read", true);
            return row;
        });
        s.route("POST", "/messages/delete", r -> {
            JsonObject row = ownMessage(s, r, r.param("id"));
            row.addProperty("deleted", true);
            return row;
        });
        s.route("GET", "/orders/mine", r -> {
            // 导游看接到的订单，游客看下的订单。
            JsonObject user = s.signedIn(r);
            String field = user.get("type").getAsInt() == 1 ? "guider_uid" : "uid";
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject order : s.getStore().where("orders", field, user.get("uid").getAsString())) {
                JsonObject item = new JsonObject();
                item.add("trade_id", order.get("id"));
                item.add("trade_status", order.get("status"));
                item.add("route_id", order.get("route_id"));
                item.add("route_title", OrdersApi.detail(s.getStore(), r, order).get("route_title"));
                item.add("price", order.get("price"));
                item.add("start_date", order.get("start_time"));
                item.add("guide_id", order.get("guider_uid"));
                rows.add(item);
            }
            return StubServer.page(r, rows);
        });
    }

    /** 已登录用户自己的、未删除的消息。 */
    private static JsonObject ownMessage(StubServer s, StubServer.Request r, String id) {
        String uid = s.signedIn(r).get("uid").getAsString();
        for (JsonObject row : s.getStore().where("messages", "id", id)) {
            if (row.get("uid").getAsString().equals(uid) && !row.has("deleted")) {
                return row;
            }
        }
        throw new StubServer.ApiError(404, 40401, "消息不存在");
    }

    /** 离请求所给坐标（latitude、longitude）0.1 度以内的景点，近的在前。 */
    static List<JsonObject> near(Store store, StubServer.Request r) {
        double lat = Double.parseDouble(r.param("latitude"));
        double lng = Double.parseDouble(r.param("longitude"));
        List<JsonObject> near = new ArrayList<>();
        for (JsonObject scenic : store.all("scenics")) {
            if (distance(scenic, lat, lng) < 0.1) {
                near.add(scenic);
            }
        }
        near.sort((a, b) -> Double.compare(distance(a, lat, lng), distance(b, lat, lng)));
        return near;
    }

    private static double distance(JsonObject scenic, double lat, double lng) {
        return Math.hypot(scenic.get("latitude").getAsDouble() - lat, scenic.get("longitude").getAsDouble() - lng);
    }
}
