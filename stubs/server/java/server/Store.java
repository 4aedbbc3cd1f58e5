/*
 * Keeps the stub server's data as one JSON object of table arrays, loaded from the seed file on
 * construction and again on reset, with every method synchronized. Lookups compare values as
 * strings, and a missing table is created empty. Returned rows are the stored objects, so callers'
 * edits change the data. putFile replaces a row with the same key and uses the bytes' SHA-1 hex
 * when no key is given.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * 服务器替身的内存数据：从一个种子文件（seed.json）读入，每张表是一组 JSON 对象，
 * 字段名与应用的模型类相同；上传的文件存在 files 表里（data 为 base64）。
 */
public class Store {
    private final String seedPath;
    private JsonObject data;

    public Store(String seedPath) {
        this.seedPath = seedPath;
        reset();
    }

    /** 丢掉所有改动，重新读入种子文件。 */
    public synchronized void reset() {
        try {
            String json = new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8);
            data = JsonParser.parseString(json).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("读不到种子文件 " + seedPath, e);
        }
    }

    /** 表中的全部行（表不存在时建一张空表）。 */
    public synchronized List<JsonObject> all(String table) {
        if (!data.has(table)) {
            data.add(table, new JsonArray());
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(table)) {
            rows.add(e.getAsJsonObject());
        }
        return rows;
    }

    /** 表中 field 等于 value 的行（按字符串比较）。 */
    public synchronized List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : all(table)) {
            if (row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(value)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** 表中 field 等于 value 的第一行，没有时为 null。 */
    public synchronized JsonObject find(String table, String field, String value) {
        List<JsonObject> rows = where(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public synchronized void add(String table, JsonObject row) {
        all(table);
        data.getAsJsonArray(table).add(row);
    }

    /** 整个库的副本（测试查看服务器存了什么）。 */
    public synchronized JsonObject snapshot() {
        return data.deepCopy();
    }

    /** 存一个上传的文件，key 为空时用内容的 SHA-1 作 key；返回存下的行 {key, hash}。 */
    public synchronized JsonObject putFile(String key, byte[] bytes) {
        String hash = sha1(bytes);
        if (key == null || key.isEmpty()) {
            key = hash;
        }
        JsonObject old = find("files", "key", key);
        if (old != null) {
            data.getAsJsonArray("files").remove(old);
        }
        JsonObject row = new JsonObject();
        row.addProperty("key", key);
        row.addProperty("hash", hash);
        row.addProperty("data", Base64.getEncoder().encodeToString(bytes));
        add("files", row);
        return row;
    }

    /** 文件内容，没有这个 key 时为 null。 */
    public synchronized byte[] file(String key) {
        JsonObject row = find("files", "key", key);
        return row == null ? null : Base64.getDecoder().decode(row.get("data").getAsString());
    }

    private static String sha1(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
