package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


/**
 * 添加和编辑路线的接口：上传凭证、标签、城市、路线详情与图片、发布和修改路线。
 * 路线存在 routes 表里：images 为 files 表中的 key，spots 为 {第几天: [{scenic_name}]}。
 */
class AuthoringApi {

    static void register(StubServer s) {
        s.route("GET", "/cities", r -> list(s, "cities", null));
        s.route("GET", "/routes/(\\d+)/images", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement key : images(route(s, r.group(1)))) {
                JsonObject image = new JsonObject();
                image.addProperty("image_url", StubServer.fileUrl(r, key.getAsString()));
                list.add(image);
            }
            JsonObject answer = new JsonObject();
            answer.add("list", list);
            return answer;
        });
        s.route("POST", "/routes/add", r -> {
            JsonObject user = s.signedIn(r);
            if (user.get("type").getAsInt() != 1) {
                throw new StubServer.ApiError(403, 40300, "只有导游可以发布路线");
            }
            JsonObject row = new JsonObject();
            int id = 0;
            for (JsonObject old : s.getStore().all("routes")) {
                id = Math.max(id, old.get("id").getAsInt());
            }
            row.addProperty("id", id + 1);
            row.add("uid", user.get("uid"));
            row.addProperty("status", 0);
            row.addProperty("price", "0");
            save(r, row);
            s.getStore().add("routes", row);
            return ok("发布成功");
        });
        s.route("POST", "/routes/(\\d+)/modify", r -> {
            JsonObject row = route(s, r.group(1));
            if (!row.get("uid").equals(s.signedIn(r).get("uid"))) {
                throw new StubServer.ApiError(403, 40301, "只能修改自己的路线");
            }
            save(r, row);
            return ok("修改完成");
        });
    }

    /** 表中各行（field 不为空时只取该字段）放进 {list:[..]}。 */
    private static JsonObject list(StubServer s, String table, String field) {
        JsonArray list = new JsonArray();
        for (JsonObject row : s.getStore().all(table)) {
            list.add(field == null ? row : row.get(field));
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    private static JsonObject route(StubServer s, String id) {
        JsonObject row = s.getStore().find("routes", "id", id);
        if (row == null) {
            throw new StubServer.ApiError(404, 40401, "路线信息不存在");
        }
        return row;
    }

    private static JsonArray images(JsonObject row) {
        return row.has("images") ? row.getAsJsonArray("images") : new JsonArray();
    }

    /** 把请求中给出的字段写进路线：title、tag、city、desc；spots、images 和各景点的照片 spot_images 以逗号分隔。 */
    private static void save(StubServer.Request r, JsonObject row) {
        String title = r.param("title");
        if (title != null && title.trim().isEmpty() || title == null && !row.has("title")) {
            throw new StubServer.ApiError(400, 40001, "请填写路线标题");
        }
        for (String field : new String[] {"title", "tag", "city", "desc"}) {
            if (r.param(field) != null) {
                row.addProperty(field, r.param(field));
            }
        }
        if (r.param("images") != null) {
            row.add("images", split(r.param("images"), null));
        }
        if (r.param("spots") != null) {
            JsonArray spots = split(r.param("spots"), "scenic_name");
            String[] images = r.param("spot_images") == null ? new String[0] : r.param("spot_images").split(",", -1);
            for (int i = 0; i < Math.min(spots.size(), images.length); i++) {
                if (!images[i].isEmpty()) {
                    spots.get(i).getAsJsonObject().addProperty("image", images[i]);
                }
            }
            JsonObject days = new JsonObject();
            days.add("1", spots);
            row.add("spots", days);
        }
    }

    private static JsonArray split(String text, String field) {
        JsonArray items = new JsonArray();
        for (String item : text.split(",")) {
            if (item.trim().isEmpty()) {
                continue;
            }
            if (field == null) {
                items.add(item.trim());
            } else {
                JsonObject spot = new JsonObject();
                spot.addProperty(field, item.trim());
                items.add(spot);
            }
        }
        return items;
    }

    /** RouteDetailNew：路线、标签、图片地址、每日景点和导游。 */
    private static JsonObject ok(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("message", message);
        return answer;
    }
}
