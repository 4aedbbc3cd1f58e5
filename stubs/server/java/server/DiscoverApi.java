package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现组的接口：城市列表、一个城市的地标（分页）、某个位置附近的地标、一个地标的目的地页
 * （地标概要和经过它的已上线路线，分页）。
 */
class DiscoverApi {

    static void register(StubServer s) {
        s.route("GET", "/spots", r -> {
            // city 可以是城市的中文名或代码；没有这个城市时答空列表。
            JsonObject city = s.getStore().find("cities", "name", r.param("city"));
            String code = city == null ? r.param("city") : city.get("code").getAsString();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject scenic : s.getStore().where("scenics", "city", code)) {
                JsonObject spot = new JsonObject();
                spot.add("id", scenic.get("id"));
                spot.add("name", scenic.get("name"));
                rows.add(spot);
            }
            return StubServer.page(r, rows);
        });
        s.route("GET", "/spots/nearby", r -> {
            // 离所给坐标 0.1 度以内的地标，近的在前。
            List<JsonObject> spots = new ArrayList<>();
            for (JsonObject scenic : IndexApi.near(s.getStore(), r)) {
                spots.add(spot(s, r, scenic, routesThrough(s, r, scenic).size()));
            }
            JsonObject answer = new JsonObject();
            answer.add("list", array(spots));
            return answer;
        });
        s.route("GET", "/spots/(\\d+)/routes", r -> {
            JsonObject scenic = s.getStore().find("scenics", "id", r.group(1));
            if (scenic == null) {
                throw new StubServer.ApiError(404, 40402, "地标不存在");
            }
            List<JsonObject> routes = routesThrough(s, r, scenic);
            JsonObject answer = (JsonObject) StubServer.page(r, routes);
            answer.add("banner", spot(s, r, scenic, routes.size()));
            return answer;
        });
    }

    /** 地标概要（Spots）：标题、封面地址和路线数。 */
    private static JsonObject spot(StubServer s, StubServer.Request r, JsonObject scenic, int routes) {
        JsonObject spot = new JsonObject();
        spot.add("title", scenic.get("name"));
        if (scenic.has("image")) {
            spot.addProperty("coverUrl", StubServer.fileUrl(r, scenic.get("image").getAsString()));
        }
        spot.addProperty("route_num", routes);
        return spot;
    }

    /** 经过这个地标的已上线路线，每条是一个 GuiderRouteModel。 */
    private static List<JsonObject> routesThrough(StubServer s, StubServer.Request r, JsonObject scenic) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject route : s.getStore().where("routes", "status", "1")) {
            if (!route.has("scenics") || !route.getAsJsonArray("scenics").contains(scenic.get("id"))) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.add("route_id", route.get("id"));
            item.add("title", route.get("title"));
            item.add("price", route.get("price"));
            item.add("discountPrice", route.get("discountPrice"));
            item.add("activityType", route.get("activityType"));
            item.add("guide_id", route.get("uid"));
            if (route.has("images")) {
                item.addProperty("imgUrl", StubServer.fileUrl(r, route.getAsJsonArray("images").get(0).getAsString()));
            }
            JsonObject guide = s.getStore().find("users", "uid", route.get("uid").getAsString());
            if (guide != null && guide.has("avatar")) {
                item.addProperty("guide_avatar", StubServer.fileUrl(r, guide.get("avatar").getAsString()));
            }
            rows.add(item);
        }
        return rows;
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray list = new JsonArray();
        for (JsonElement row : rows) {
            list.add(row);
        }
        return list;
    }
}
