package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 应用服务器的替身：JDK 自带的 HTTP 服务器，只答应用调用的接口，数据来自内存中的 {@link Store}。
 * 成功时答模型类所解析的 JSON；出错时答 HTTP 4xx 和 {"code":..,"message":".."}。
 * 单独运行：java server.StubServer [端口，默认 8080]；只监听本机。
 * 各功能组的接口写在本包各自的类里（如 LoginApi），由构造函数调用其 register(this) 登记。
 */
public class StubServer {
    private static final Gson GSON = new Gson();

    private final List<Route> routes = new ArrayList<>();
    private Store store;
    private HttpServer http;

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("服务器替身已启动: http://localhost:" + server.getPort());
    }

    public StubServer() {
        route("GET", "/app/version", this::versions);
        route("GET", "/app/splash", this::splash);
        route("GET", "/app/splashes", this::splashes);
        route("POST", "/user/login", this::login);
        route("GET", "/user/info", r -> publicUser(r, signedIn(r)));
        route("GET", "/user/vouchers", r -> page(r, store.where("vouchers", "uid", signedIn(r).get("uid").getAsString())));
        route("POST", "/upload", this::upload);
        route("POST", "/upload/token", this::uploadToken);
        route("GET", "/files/(.+)", this::file);
        route("POST", "/user/check", r -> {
            signedIn(r);
            return new JsonObject();
        });
        MapsApi.register(this);
        LoginApi.register(this);
        WebApi.register(this);
        OrdersApi.register(this);
        PhotosApi.register(this);
        IndexApi.register(this);
        StatsApi.register(this);
        ServiceApi.register(this);
        AuthoringApi.register(this);
        RoutesApi.register(this);
        ProfileApi.register(this);
        WalletApi.register(this);
        DiscoverApi.register(this);
        CertifyApi.register(this);
    }

    /** 读入种子并在本机的 port 端口上启动（0 为任一空闲端口）。 */
    public void start(int port) throws IOException {
        store = new Store(System.getProperty("tourdidi.seed", "stubs/server/seed.json"));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public Store getStore() {
        return store;
    }

    // ---- 接口 ----

    /** 版本列表，最新的在前；url 为安装包文件的地址。 */
    private Object versions(Request r) {
        List<JsonObject> rows = store.all("versions");
        rows.sort(Comparator.comparing((JsonObject v) -> v.get("version").getAsString(), StubServer::compareVersions).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject v = new JsonObject();
            v.add("version", row.get("version"));
            v.addProperty("url", fileUrl(r, row.get("file").getAsString()));
            v.add("forced", row.get("forced"));
            v.add("description", row.get("description"));
            list.add(v);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    /** 当前有效（未过 endTime）的第一张启动图。 */
    private Object splash(Request r) {
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        for (JsonObject row : store.all("splashes")) {
            if (row.get("endTime").getAsString().compareTo(now) > 0) {
                JsonObject answer = new JsonObject();
                answer.addProperty("image_url", fileUrl(r, row.get("image").getAsString()));
                return answer;
            }
        }
        throw new ApiError(404, 40400, "暂无启动图");
    }

    /** 所有未过期的启动图及其有效期（SplashInfo 列表）。 */
    private Object splashes(Request r) {
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        JsonArray list = new JsonArray();
        for (JsonObject row : store.all("splashes")) {
            if (row.get("endTime").getAsString().compareTo(now) > 0) {
                JsonObject splash = new JsonObject();
                splash.addProperty("image_url", fileUrl(r, row.get("image").getAsString()));
                splash.add("endTime", row.get("endTime"));
                list.add(splash);
            }
        }
        return list;
    }

    /** 手机号和密码登录，发一个新令牌（TokenInfo）。 */
    private Object login(Request r) {
        JsonObject user = store.find("users", "phone", r.param("username"));
        if (user == null) {
            throw new ApiError(400, 20332, "该手机号尚未注册");
        }
        if (!user.get("password").getAsString().equals(r.param("password"))) {
            throw new ApiError(400, 20333, "密码错误");
        }
        return LoginApi.token(store, user);
    }

    /** 已登录用户的一次性上传凭证 {token, uid}，/upload 凭它收文件。 */
    private Object uploadToken(Request r) {
        JsonObject token = new JsonObject();
        token.addProperty("token", UUID.randomUUID().toString());
        token.add("uid", signedIn(r).get("uid"));
        store.add("upload_tokens", token);
        return token;
    }

    /** 七牛上传的替身：存下请求体，答 {key, hash}。 */
    private Object upload(Request r) {
        // The upload token accepted here is any UUID that /upload/token has stored, with no expiry
        // or signature, and it is read from the query string or a URL-encoded body. Qiniu's form
        // upload instead takes a signed token that carries an upload policy with a deadline, sends
        // it as a multipart form field, and answers a rejected token with an {"error": ...} body
        // rather than the {code, message} body that handle writes.
        if (store.find("upload_tokens", "token", r.param("token")) == null) {
            throw new ApiError(401, 401, "上传凭证无效");
        }
        // The raw request body is stored whole as the file, with no multipart parsing. The
        // returned hash is the hex SHA-1 of those bytes, and it also becomes the key when none is
        // given. Qiniu's hash is its etag, a URL-safe base64 string built from SHA-1 digests, so
        // hashes and default keys from this stub differ in form from Qiniu's.
        JsonObject row = store.putFile(r.param("key"), r.body);
        JsonObject answer = new JsonObject();
        answer.add("key", row.get("key"));
        answer.add("hash", row.get("hash"));
        return answer;
    }

    /** 取回存下的文件（图片从这里加载）。 */
    private Object file(Request r) {
        byte[] bytes = store.file(r.group(1));
        if (bytes == null) {
            throw new ApiError(404, 404, "文件不存在");
        }
        return bytes;
    }

    // ---- 公用 ----

    /** 已登录的用户：请求头 token 须是库里发出的令牌。 */
    JsonObject signedIn(Request r) {
        JsonObject token = store.find("tokens", "token", r.header("token"));
        JsonObject user = token == null ? null : store.find("users", "uid", token.get("uid").getAsString());
        if (user == null) {
            throw new ApiError(401, 40100, "请先登录");
        }
        return user;
    }

    /** 用户行去掉密码、头像 key 换成地址后的副本，即 User 模型。 */
    static JsonObject publicUser(Request r, JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        copy.remove("avatar");
        if (user.has("avatar")) {
            copy.addProperty("avatarUrl", fileUrl(r, user.get("avatar").getAsString()));
        }
        return copy;
    }

    /** 成功的应答 {code:200, message}。 */
    static Object answer(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.addProperty("message", message);
        return answer;
    }

    /** 必填的参数；没有或为空时答 400。 */
    static String required(Request r, String name) {
        String value = r.param(name);
        if (value == null || value.trim().isEmpty()) {
            throw new ApiError(400, 40000, "缺少参数 " + name);
        }
        return value;
    }

    /** 按查询参数 offset、limit 取一页：{pagination:{offset,limit,total}, list:[..]}。 */
    static Object page(Request r, List<JsonObject> rows) {
        int offset = r.param("offset") == null ? 0 : Integer.parseInt(r.param("offset"));
        int limit = r.param("limit") == null ? rows.size() : Integer.parseInt(r.param("limit"));
        JsonArray list = new JsonArray();
        for (int i = offset; i < Math.min(rows.size(), offset + limit); i++) {
            list.add(rows.get(i));
        }
        JsonObject pagination = new JsonObject();
        pagination.addProperty("offset", offset);
        pagination.addProperty("limit", limit);
        pagination.addProperty("total", rows.size());
        JsonObject answer = new JsonObject();
        answer.add("pagination", pagination);
        answer.add("list", list);
        return answer;
    }

    /** 按点分的数字段比较版本名，如 "1.10" 新于 "1.9"。 */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /** 服务器上的文件 key 所对应的地址（用请求的 Host 拼出）。 */
    static String fileUrl(Request r, String key) {
        return "http://" + r.header("Host") + "/files/" + key;
    }

    void route(String method, String path, Handler handler) {
        routes.add(new Route(method, Pattern.compile(path), handler));
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            Request r = new Request(ex);
            Route found = null;
            for (Route route : routes) {
                r.matcher = route.path.matcher(ex.getRequestURI().getPath());
                if (route.method.equals(ex.getRequestMethod()) && r.matcher.matches()) {
                    found = route;
                    break;
                }
            }
            if (found == null) {
                throw new ApiError(404, 404, "接口不存在");
            }
            // 表 failures 里列着的路径答服务器错误（测试用它走应用的出错分支）。
            if (store.find("failures", "path", ex.getRequestURI().getPath()) != null) {
                throw new ApiError(500, 500, "服务器内部错误");
            }
            Object answer = found.handler.handle(r);
            if (answer instanceof byte[]) {
                out = (byte[]) answer;
                type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(out));
                type = type != null ? type : "application/octet-stream";
            } else {
                out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            ApiError error = e instanceof ApiError ? (ApiError) e : new ApiError(500, 500, "服务器内部错误");
            if (error != e) {
                e.printStackTrace();
            }
            status = error.status;
            JsonObject answer = new JsonObject();
            answer.addProperty("code", error.code);
            answer.addProperty("message", error.getMessage());
            out = answer.toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        OutputStream body = ex.getResponseBody();
        body.write(out);
        body.close();
    }

    /** 一个接口：方法、路径（正则）和处理函数。 */
    private static class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, Pattern path, Handler handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }
    }

    /** 接口的处理函数：答一个会转成 JSON 的对象，或文件的字节。 */
    interface Handler {
        Object handle(Request r);
    }

    /** 出错的应答。 */
    static class ApiError extends RuntimeException {
        final int status;
        final int code;

        ApiError(int status, int code, String msg) {
            super(msg);
            this.status = status;
            this.code = code;
        }
    }

    /** 一个请求：请求头、查询串与表单参数、请求体、路径中正则的分组。 */
    static class Request {
        final HttpExchange ex;
        final Map<String, String> params = new HashMap<>();
        final byte[] body;
        Matcher matcher;

        Request(HttpExchange ex) throws IOException {
            this.ex = ex;
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            body = bytes.toByteArray();
            parse(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parse(String query) {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }

        String param(String name) {
            return params.get(name);
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        String group(int i) {
            return matcher.group(i);
        }
    }
}
