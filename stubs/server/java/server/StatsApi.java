/*
 * Registers comment and statistics routes that read and write the Store. Posting to /comments lets
 * an order's own tourist rate a wait-for-comment order with three scores from 1 to 5. It saves a
 * comment whose star is their rounded average (4, 4 and 5 give 13/3 and then 4) and marks the
 * order finished. The per-guide and per-route lists skip hidden comments, reverse store order and
 * turn avatar keys into file URLs. Posting there needs an existing target and already uploaded
 * image keys. Statistics sums the guide's served orders, dividing act_price by 100, and groups
 * them by start_time prefix with the newest first.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 评价与订单统计组的接口：游客评价已完成的订单，导游或路线的评价列表，发表带图的评价，
 * 上传凭证，导游的订单统计。
 */
class StatsApi {
    /** 服务已结束、待评价的订单状态，评价后变为已完成。 */
    static final int WAIT_COMMENT = 11;
    static final int FINISHED = 13;

    static void register(StubServer s) {
        s.route("POST", "/comments", r -> commentOrder(s, r));
        s.route("GET", "/guider/(\\d+)/comments", r -> StubServer.page(r, comments(s, r, "guider_uid")));
        s.route("GET", "/routes/(\\d+)/comments", r -> StubServer.page(r, comments(s, r, "route_id")));
        s.route("POST", "/guider/(\\d+)/comments", r -> addComment(s, r, "guider_uid"));
        s.route("POST", "/routes/(\\d+)/comments", r -> addComment(s, r, "route_id"));
        s.route("GET", "/guide/statistics", r -> statistics(s, r));
    }

    /** 订单的游客给待评价的订单打分并评价：存下评价，订单变为已完成。 */
    private static Object commentOrder(StubServer s, StubServer.Request r) {
        JsonObject user = s.signedIn(r);
        JsonObject order = s.getStore().find("orders", "id", r.param("order_id"));
        if (order == null) {
            throw new StubServer.ApiError(404, 40401, "订单不存在");
        }
        if (!order.get("uid").getAsString().equals(user.get("uid").getAsString())) {
            throw new StubServer.ApiError(403, 40301, "只能评价自己的订单");
        }
        if (order.get("status").getAsInt() != WAIT_COMMENT) {
            throw new StubServer.ApiError(400, 40002, "该订单不能评价");
        }
        int total = 0;
        for (String name : new String[] {"describe_score", "guide_score", "route_score"}) {
            int score = Integer.parseInt(r.param(name));
            if (score < 1 || score > 5) {
                throw new StubServer.ApiError(400, 40003, "评分须在1到5之间");
            }
            total += score;
        }
        JsonObject row = newComment(s, user, r.param("content"));
        row.add("order_id", order.get("id"));
        row.add("route_id", order.get("route_id"));
        row.add("guider_uid", order.get("guider_uid"));
        row.addProperty("star", Math.round(total / 3f));
        row.addProperty("describe_score", Integer.parseInt(r.param("describe_score")));
        row.addProperty("guide_score", Integer.parseInt(r.param("guide_score")));
        row.addProperty("route_score", Integer.parseInt(r.param("route_score")));
        row.addProperty("hidden", Integer.parseInt(r.param("hidden")));
        s.getStore().add("comments", row);
        order.addProperty("status", FINISHED);
        return new JsonObject();
    }

    /** 一位导游（或一条路线）未隐藏的评价，新的在前；头像换成地址（没有头像的为空）。 */
    private static List<JsonObject> comments(StubServer s, StubServer.Request r, String field) {
        checkTarget(s, r, field);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : s.getStore().where("comments", field, r.group(1))) {
            if (row.has("hidden") && row.get("hidden").getAsInt() == 1) {
                continue;
            }
            JsonObject comment = row.deepCopy();
            boolean avatar = row.has("avatar") && !row.get("avatar").isJsonNull();
            comment.addProperty("avatar", avatar ? StubServer.fileUrl(r, row.get("avatar").getAsString()) : "");
            rows.add(0, comment);
        }
        return rows;
    }

    /** 登录用户评价一位导游（或一条路线），images 为已上传图片的 key，逗号分隔。 */
    private static Object addComment(StubServer s, StubServer.Request r, String field) {
        JsonObject user = s.signedIn(r);
        checkTarget(s, r, field);
        String content = r.param("content") == null ? "" : r.param("content").trim();
        if (content.isEmpty()) {
            throw new StubServer.ApiError(400, 40004, "评价内容不能为空");
        }
        JsonObject row = newComment(s, user, content);
        row.addProperty(field, Integer.parseInt(r.group(1)));
        JsonArray images = new JsonArray();
        if (r.param("images") != null && !r.param("images").isEmpty()) {
            for (String key : r.param("images").split(",")) {
                if (s.getStore().file(key) == null) {
                    throw new StubServer.ApiError(400, 40005, "图片未上传");
                }
                images.add(key);
            }
        }
        row.add("images", images);
        s.getStore().add("comments", row);
        return new JsonObject();
    }

    /** 路径中的导游（或路线）须存在。 */
    private static void checkTarget(StubServer s, StubServer.Request r, String field) {
        boolean route = field.equals("route_id");
        if (s.getStore().find(route ? "routes" : "users", route ? "id" : "uid", r.group(1)) == null) {
            throw new StubServer.ApiError(404, 40402, route ? "路线不存在" : "导游不存在");
        }
    }

    private static JsonObject newComment(StubServer s, JsonObject user, String content) {
        JsonObject row = new JsonObject();
        row.addProperty("id", s.getStore().all("comments").size() + 1);
        row.add("uid", user.get("uid"));
        row.add("nickname", user.get("name"));
        row.add("avatar", user.get("avatar"));
        row.addProperty("content", content);
        row.addProperty("create_time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        return row;
    }

    /** 给登录用户发一个上传凭证，上传接口凭它收文件。 */

    /**
     * 登录导游已服务的订单（待评价、已完成）的订单数与实付金额合计，及按出发日期分组的明细，
     * group 为 day 时按日，否则按月，新的在前。
     */
    private static Object statistics(StubServer s, StubServer.Request r) {
        JsonObject user = s.signedIn(r);
        int length = "day".equals(r.param("group")) ? 10 : 7;
        Map<String, BigDecimal[]> groups = new TreeMap<>((a, b) -> b.compareTo(a));
        BigDecimal count = BigDecimal.ZERO;
        BigDecimal amount = BigDecimal.ZERO;
        for (JsonObject order : s.getStore().where("orders", "guider_uid", user.get("uid").getAsString())) {
            int status = order.get("status").getAsInt();
            if (status != WAIT_COMMENT && status != FINISHED) {
                continue;
            }
            BigDecimal price = new BigDecimal(order.get("act_price").getAsString()).movePointLeft(2).stripTrailingZeros();
            BigDecimal[] sums = groups.computeIfAbsent(order.get("start_time").getAsString().substring(0, length),
                    k -> new BigDecimal[] {BigDecimal.ZERO, BigDecimal.ZERO});
            sums[0] = sums[0].add(BigDecimal.ONE);
            sums[1] = sums[1].add(price);
            count = count.add(BigDecimal.ONE);
            amount = amount.add(price);
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, BigDecimal[]> e : groups.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("date", e.getKey());
            row.addProperty("order_num", e.getValue()[0].intValue());
            row.addProperty("amount", e.getValue()[1].toPlainString());
            list.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("order_num", count.intValue());
        answer.addProperty("amount", amount.toPlainString());
        answer.add("list", list);
        return answer;
    }
}
