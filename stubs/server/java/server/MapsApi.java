package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * 地图选点组的接口：提交一个地标（须登录）。
 */
class MapsApi {

    static void register(StubServer s) {
        s.route("POST", "/map/points", r -> submit(s, r));
    }

    /**
     * 存下表单里的地标 {name, intro, city, longitude, latitude, type}，答 PointInfoResult：
     * code 0、新地标的 id 和存下的地标；名称为空或同城已有同名地标时答 code 400 和原因。
     */
    private static Object submit(StubServer s, StubServer.Request r) {
        JsonObject user = s.signedIn(r);
        String name = r.param("name") == null ? "" : r.param("name").trim();
        JsonObject answer = new JsonObject();
        if (name.isEmpty()) {
            answer.addProperty("code", 400);
            answer.addProperty("message", "地标名称不能为空");
            return answer;
        }
        for (JsonObject row : s.getStore().where("map_points", "city", r.param("city"))) {
            if (row.get("name").getAsString().equals(name)) {
                answer.addProperty("code", 400);
                answer.addProperty("message", "该地标已存在");
                return answer;
            }
        }
        JsonObject point = new JsonObject();
        point.addProperty("name", name);
        point.addProperty("intro", r.param("intro"));
        point.addProperty("city", r.param("city"));
        point.addProperty("latitude", Float.parseFloat(r.param("latitude")));
        point.addProperty("longitude", Float.parseFloat(r.param("longitude")));
        point.addProperty("type", Integer.parseInt(r.param("type")));
        JsonObject row = point.deepCopy();
        int id = s.getStore().all("map_points").size() + 1;
        row.addProperty("id", id);
        row.add("uid", user.get("uid"));
        s.getStore().add("map_points", row);
        JsonArray list = new JsonArray();
        list.add(point);
        answer.addProperty("code", 0);
        answer.addProperty("message", "地标已提交");
        answer.addProperty("id", id);
        answer.add("pointInfoList", list);
        return answer;
    }
}
