package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * 路线组的接口：首页分类的路线列表、搜索（热门标签、路线和导游，导游可按区域、语言、性别、日期筛选）、
 * 筛选用的区域（/tags?type=1：景点名；其它 type：标签名）与语言、社区路线及其认领（picks 表）、认领路线的上下线与取消、路线详情。
 * 路线 status 1 为已发布；community 1 的路线是社区路线，导游可认领；取消的认领记为 dropped。
 */
final class RoutesApi {
    private RoutesApi() {
    }

    static void register(StubServer s) {
        s.route("GET", "/routes", r -> StubServer.page(r, routeRows(r, s.getStore(), row -> published(row)
                && (str(row, "type").equals(r.param("type"))
                || labels(row).contains(r.param("name"))))));
        s.route("GET", "/search/tags", r -> hotTags(s.getStore()));
        s.route("GET", "/search", r -> "1".equals(r.param("type")) ? StubServer.page(r, guides(r, s.getStore()))
                : StubServer.page(r, routeRows(r, s.getStore(), row -> published(row) && routeHas(s.getStore(), row, r.param("key")))));
        s.route("GET", "/languages", r -> languages(s.getStore()));
        s.route("GET", "/routes/community", r -> {
            String uid = s.signedIn(r).get("uid").getAsString();
            return StubServer.page(r, routeRows(r, s.getStore(), row -> community(row)
                    && !uid.equals(row.get("uid").getAsString()) && pick(s.getStore(), uid, row.get("id").getAsString()) == null));
        });
        s.route("GET", "/routes/picked", r -> picked(r, s));
        s.route("POST", "/routes/picked/status", r -> changeStatus(r, s));
        s.route("POST", "/routes/pick", r -> pickRoute(r, s));
    }

    /** 字段的文字，没有时为空串。 */
    private static String str(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
    }

    private static boolean published(JsonObject row) {
        return row.has("status") && row.get("status").getAsInt() == 1;
    }

    private static boolean community(JsonObject row) {
        return row.has("community") && row.get("community").getAsInt() == 1;
    }

    private static List<String> labels(JsonObject row) {
        List<String> labels = new ArrayList<>();
        if (row.has("label")) {
            for (JsonElement e : row.getAsJsonArray("label")) {
                labels.add(e.getAsString());
            }
        }
        return labels;
    }

    /** 路线的标题、标签或城市名含有 key。 */
    private static boolean routeHas(Store store, JsonObject row, String key) {
        if (key == null || key.isEmpty()) {
            return false;
        }
        JsonObject city = store.find("cities", "code", str(row, "city"));
        return str(row, "title").contains(key) || labels(row).contains(key)
                || city != null && city.get("name").getAsString().contains(key);
    }

    /** 合条件的路线，转成 GuiderRouteModel 的字段（封面、导游头像为文件地址）。 */
    private static List<JsonObject> routeRows(StubServer.Request r, Store store, Predicate<JsonObject> test) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.all("routes")) {
            if (test.test(row)) {
                JsonObject route = new JsonObject();
                route.add("route_id", row.get("id"));
                route.add("title", row.get("title"));
                route.add("price", row.get("price"));
                route.add("discountPrice", row.get("discountPrice"));
                route.add("activityType", row.get("activityType"));
                route.add("guide_id", row.get("uid"));
                if (row.has("cover")) {
                    route.addProperty("imgUrl", StubServer.fileUrl(r, row.get("cover").getAsString()));
                }
                JsonObject guide = store.find("users", "uid", row.get("uid").getAsString());
                if (guide != null && guide.has("avatar")) {
                    route.addProperty("guide_avatar", StubServer.fileUrl(r, guide.get("avatar").getAsString()));
                }
                rows.add(route);
            }
        }
        return rows;
    }

    /** 热门标签：按带这个标签的已发布路线数从多到少。 */
    private static Object hotTags(Store store) {
        List<JsonObject> tags = store.all("tags");
        List<JsonObject> routes = store.all("routes");
        tags.sort(Comparator.comparingLong((JsonObject t) -> routes.stream()
                .filter(row -> published(row) && labels(row).contains(t.get("name").getAsString())).count()).reversed());
        return names(tags, "name");
    }

    /** {list:[..]}，即 Tag.TagListResponse。 */
    private static Object names(List<JsonObject> rows, String field) {
        JsonArray list = new JsonArray();
        for (JsonObject row : rows) {
            list.add(row.get(field));
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    /** ServerLanguageRes：{code, data:[{langauge_name}]}。 */
    private static Object languages(Store store) {
        JsonArray data = new JsonArray();
        for (JsonObject row : store.all("languages")) {
            JsonObject language = new JsonObject();
            language.add("langauge_name", row.get("name"));
            data.add(language);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.add("data", data);
        return answer;
    }

    /**
     * 搜导游：名字、城市、介绍、语言或其已发布路线含 key；再按筛选条件：zone（有经过该景点的已发布路线）、
     * language、gender（0 不限）、start_date..end_date 内没有订单。
     */
    private static List<JsonObject> guides(StubServer.Request r, Store store) {
        String key = r.param("key") == null ? "" : r.param("key");
        JsonObject zone = r.param("zone") == null ? null : store.find("scenics", "name", r.param("zone"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject user : store.where("users", "type", "1")) {
            String uid = user.get("uid").getAsString();
            List<JsonObject> routes = new ArrayList<>();
            for (JsonObject row : store.where("routes", "uid", uid)) {
                if (published(row)) {
                    routes.add(row);
                }
            }
            boolean match = !key.isEmpty() && (str(user, "name").contains(key) || str(user, "city").contains(key)
                    || str(user, "intro").contains(key) || str(user, "language").contains(key)
                    || routes.stream().anyMatch(row -> routeHas(store, row, key)));
            if (zone != null) {
                match &= routes.stream().anyMatch(row -> row.getAsJsonArray("scenics").contains(zone.get("id")));
            }
            if (r.param("language") != null) {
                match &= str(user, "language").contains(r.param("language"));
            }
            if (r.param("gender") != null && !"0".equals(r.param("gender"))) {
                match &= r.param("gender").equals(str(user, "gender"));
            }
            if (r.param("start_date") != null && r.param("end_date") != null) {
                for (JsonObject order : store.where("orders", "guider_uid", uid)) {
                    String day = order.get("start_time").getAsString().substring(0, 10);
                    match &= day.compareTo(r.param("start_date")) < 0 || day.compareTo(r.param("end_date")) > 0;
                }
            }
            if (match) {
                JsonObject guide = new JsonObject();
                guide.add("id", user.get("uid"));
                guide.add("name", user.get("name"));
                guide.addProperty("avatar", StubServer.fileUrl(r, str(user, "avatar")));
                rows.add(guide);
            }
        }
        return rows;
    }

    private static JsonObject pick(Store store, String uid, String routeId) {
        for (JsonObject row : store.where("picks", "uid", uid)) {
            if (row.get("route_id").getAsString().equals(routeId) && !row.has("dropped")) {
                return row;
            }
        }
        return null;
    }

    /** 我认领的路线，一页 PickedRoute：{id, title, showStatus}。 */
    private static Object picked(StubServer.Request r, StubServer s) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject pick : s.getStore().where("picks", "uid", s.signedIn(r).get("uid").getAsString())) {
            if (pick.has("dropped")) {
                continue;
            }
            JsonObject route = new JsonObject();
            route.add("id", pick.get("route_id"));
            route.add("title", s.getStore().find("routes", "id", pick.get("route_id").getAsString()).get("title"));
            route.add("showStatus", pick.get("showStatus"));
            rows.add(route);
        }
        return StubServer.page(r, rows);
    }

    /** type 1 上线、0 下线、2 取消认领。 */
    private static Object changeStatus(StubServer.Request r, StubServer s) {
        JsonObject pick = pick(s.getStore(), s.signedIn(r).get("uid").getAsString(), String.valueOf(r.param("id")));
        if (pick == null) {
            throw new StubServer.ApiError(404, 40401, "没有认领这条路线");
        }
        String type = String.valueOf(r.param("type"));
        if ("2".equals(type)) {
            pick.addProperty("dropped", true);
        } else if ("0".equals(type) || "1".equals(type)) {
            pick.addProperty("showStatus", Integer.parseInt(type));
        } else {
            throw new StubServer.ApiError(400, 40001, "状态不对");
        }
        return StubServer.answer("修改成功");
    }

    /** 认领一条社区路线：价格和见面时间必填，同一路线只认领一次。 */
    private static Object pickRoute(StubServer.Request r, StubServer s) {
        JsonObject user = s.signedIn(r);
        JsonObject route = r.param("id") == null ? null : s.getStore().find("routes", "id", r.param("id"));
        if (route == null || !community(route)) {
            throw new StubServer.ApiError(404, 40402, "路线不存在");
        }
        if (r.param("price") == null || r.param("price").isEmpty() || r.param("time") == null || r.param("time").isEmpty()) {
            throw new StubServer.ApiError(400, 40002, "请填写价格和见面时间");
        }
        if (pick(s.getStore(), user.get("uid").getAsString(), r.param("id")) != null) {
            throw new StubServer.ApiError(400, 40003, "已认领过这条路线");
        }
        JsonObject pick = new JsonObject();
        pick.add("uid", user.get("uid"));
        pick.add("route_id", route.get("id"));
        pick.addProperty("price", r.param("price"));
        pick.addProperty("time", r.param("time"));
        pick.addProperty("showStatus", 1);
        s.getStore().add("picks", pick);
        return StubServer.answer("认领成功");
    }
}

