package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 照片组的接口：上传凭证，导游的照片（photos 表，gallery 为 0，删去的为 -1）与相册（gallery 为 1，带说明文字）。
 * 保存照片（POST /photos）以所给的一组 key 取代原有的照片。
 * 照片行 {id, uid, key, text, createTime, gallery}，key 是 files 表中上传的文件。
 */
class PhotosApi {

    static void register(StubServer s) {
        s.route("GET", "/photos", r -> myPhotos(s, r));
        s.route("POST", "/photos", r -> {
            List<JsonObject> old = photos(s, r, 0);
            addPhotos(s, r, "", 0);
            for (JsonObject photo : old) {
                photo.addProperty("gallery", -1);
            }
            return myPhotos(s, r);
        });
        s.route("POST", "/photos/move", r -> {
            String url = r.param("image_url") == null ? "" : r.param("image_url");
            String key = url.substring(url.lastIndexOf("/files/") + "/files/".length());
            for (JsonObject photo : photos(s, r, 0)) {
                if (photo.get("key").getAsString().equals(key)) {
                    photo.addProperty("gallery", 1);
                    return ok("图片已移入相册");
                }
            }
            throw new StubServer.ApiError(404, 40401, "图片不存在");
        });
        s.route("GET", "/photos/gallery", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject photo : photos(s, r, 1)) {
                JsonObject image = new JsonObject();
                image.addProperty("largeImage", StubServer.fileUrl(r, photo.get("key").getAsString()));
                image.addProperty("smallImage", StubServer.fileUrl(r, photo.get("key").getAsString()) + "?size=small");
                JsonObject item = new JsonObject();
                item.add("image", image);
                item.add("text", photo.get("text"));
                item.add("createTime", photo.get("createTime"));
                rows.add(item);
            }
            Collections.reverse(rows);
            return StubServer.page(r, rows);
        });
        s.route("POST", "/photos/gallery", r -> {
            addPhotos(s, r, r.param("text") == null ? "" : r.param("text"), 1);
            return ok("图片发布成功");
        });
    }

    /** 已登录导游的照片，gallery 为 0（照片）或 1（相册），按上传先后。 */
    private static List<JsonObject> photos(StubServer s, StubServer.Request r, int gallery) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject photo : s.getStore().where("photos", "uid", s.signedIn(r).get("uid").getAsString())) {
            if (photo.get("gallery").getAsInt() == gallery) {
                rows.add(photo);
            }
        }
        return rows;
    }

    /** 照片列表（MyImage.ImageListResponse）。 */
    private static Object myPhotos(StubServer s, StubServer.Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject photo : photos(s, r, 0)) {
            JsonObject image = new JsonObject();
            image.addProperty("image_url", StubServer.fileUrl(r, photo.get("key").getAsString()));
            list.add(image);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    /** 参数 images 中逗号分隔的文件 key 各存为一张照片；key 须是已上传的文件。 */
    private static void addPhotos(StubServer s, StubServer.Request r, String text, int gallery) {
        String uid = s.signedIn(r).get("uid").getAsString();
        if (r.param("images") == null || r.param("images").isEmpty()) {
            throw new StubServer.ApiError(400, 40001, "请选择图片");
        }
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        String[] keys = r.param("images").split(",");
        for (String key : keys) {
            if (s.getStore().file(key) == null) {
                throw new StubServer.ApiError(400, 40002, "图片未上传");
            }
        }
        for (String key : keys) {
            JsonObject photo = new JsonObject();
            photo.addProperty("id", s.getStore().all("photos").size() + 1);
            photo.addProperty("uid", Integer.parseInt(uid));
            photo.addProperty("key", key);
            photo.addProperty("text", text);
            photo.addProperty("createTime", now);
            photo.addProperty("gallery", gallery);
            s.getStore().add("photos", photo);
        }
    }

    private static JsonObject ok(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("message", message);
        return answer;
    }
}
