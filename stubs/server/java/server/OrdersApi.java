package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

/**
 * 订单组的接口：路线的出发日期与日历页、路线下单、按时间段预约导游（导游详情带已约时段）、
 * 订单详情、支付状态，以及导游接单、完成服务和游客取消。
 * 订单状态：0 新订单，1 待确认，2 已确认，6 已取消，11 待评价，13 已完成。金额 act_price 以分计。
 */
class OrdersApi {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    /** 应用发来的时间，小时可为一位（"2016-05-01 9:30"）。 */
    private static final DateTimeFormatter APP_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd H:mm");

    static void register(StubServer s) {
        s.route("GET", "/routes/(\\d+)/start_times", r -> {
            JsonObject answer = new JsonObject();
            answer.add("list", startTimes(s.getStore(), r.group(1)));
            return answer;
        });
        s.route("GET", "/routes/(\\d+)/calendar", r -> calendar(s.getStore(), r.group(1)));
        s.route("POST", "/orders", r -> createRouteOrder(s, r));
        s.route("POST", "/guide/orders", r -> createGuideOrder(s, r));
        s.route("GET", "/guide/(\\d+)", r -> guide(s.getStore(), r, r.group(1)));
        s.route("GET", "/orders/(\\d+)/pay_status", r ->
                order(s.getStore(), r.group(1)).get("paid").getAsString().getBytes(StandardCharsets.UTF_8));
        s.route("GET", "/orders/(\\d+)", r -> {
            JsonObject order = order(s.getStore(), r.group(1));
            String uid = s.signedIn(r).get("uid").getAsString();
            if (!uid.equals(order.get("uid").getAsString()) && !uid.equals(order.get("guider_uid").getAsString())) {
                throw new StubServer.ApiError(403, 40300, "不是你的订单");
            }
            return detail(s.getStore(), r, order);
        });
        s.route("POST", "/orders/receive", r -> change(s, r, "guider_uid", 2, "订单已接受", 0, 1));
        s.route("POST", "/orders/finish", r -> change(s, r, "guider_uid", 11, "服务已完成", 2));
        s.route("POST", "/orders/cancel", r -> {
            String reason = StubServer.required(r, "reason");
            Object answer = change(s, r, "uid", 6, "订单已取消", 0, 1);
            order(s.getStore(), r.param("order_id")).addProperty("cancel_reason", reason);
            return answer;
        });
    }

    /** 路线今天及以后的出发日期，已报名人数为当天未取消订单的人数之和。 */
    private static JsonArray startTimes(Store store, String routeId) {
        JsonArray list = new JsonArray();
        String today = LocalDate.now().toString();
        for (JsonObject row : store.where("start_times", "route_id", routeId)) {
            String date = row.get("date").getAsString();
            if (date.compareTo(today) >= 0) {
                JsonObject item = new JsonObject();
                item.addProperty("date", date);
                item.add("num", row.get("num"));
                item.addProperty("act_num", booked(store, routeId, date));
                list.add(item);
            }
        }
        return list;
    }

    private static int booked(Store store, String routeId, String date) {
        int people = 0;
        for (JsonObject o : store.where("orders", "route_id", routeId)) {
            if (o.get("status").getAsInt() != 6 && o.get("start_time").getAsString().startsWith(date)) {
                people += o.has("people") ? o.get("people").getAsInt() : 1;
            }
        }
        return people;
    }

    /** 日历页：每个可出发日期一行（余位），点中后经 guide.turn_app 交出人数、日期和单价。 */
    private static byte[] calendar(Store store, String routeId) {
        JsonObject route = route(store, routeId);
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>"
                + "<p>人数 <input id=\"n\" type=\"number\" min=\"1\" value=\"1\"></p>");
        for (JsonElement e : startTimes(store, routeId)) {
            JsonObject day = e.getAsJsonObject();
            String date = day.get("date").getAsString();
            html.append("<p><a href=\"#\" onclick=\"pick('").append(date).append("')\">").append(date).append(" 余")
                    .append(day.get("num").getAsInt() - day.get("act_num").getAsInt()).append("位</a></p>");
        }
        html.append("<script>function pick(d){guide.turn_app(JSON.stringify({type:5,params:{number:")
                .append("document.getElementById('n').value,calendar:d,price:'").append(route.get("price").getAsString())
                .append("'}}));}</script></body></html>");
        return html.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** 路线下单：总价 = 单价 × 人数 − 优惠券（不足一分按 0.01 元），券用后作废。 */
    private static Object createRouteOrder(StubServer s, StubServer.Request r) {
        Store store = s.getStore();
        JsonObject user = s.signedIn(r);
        JsonObject route = route(store, StubServer.required(r, "route_id"));
        if (route.get("uid").getAsString().equals(user.get("uid").getAsString())) {
            throw new StubServer.ApiError(400, 40001, "不能预约自己的路线");
        }
        int people = Integer.parseInt(StubServer.required(r, "people"));
        String date = StubServer.required(r, "start_date");
        for (JsonObject day : store.where("start_times", "route_id", route.get("id").getAsString())) {
            if (day.get("date").getAsString().equals(date)
                    && booked(store, route.get("id").getAsString(), date) + people > day.get("num").getAsInt()) {
                throw new StubServer.ApiError(400, 40002, "该日期名额不足");
            }
        }
        double total = Double.parseDouble(route.get("price").getAsString()) * people;
        if ("1".equals(r.param("is_coupon"))) {
            JsonObject voucher = store.find("vouchers", "id", StubServer.required(r, "coupon_id"));
            if (voucher == null || !voucher.get("uid").equals(user.get("uid")) || voucher.get("type").getAsInt() != 0
                    || voucher.has("used")) {
                throw new StubServer.ApiError(400, 40003, "优惠券不可用");
            }
            voucher.addProperty("used", 1);
            total = Math.max(total - Double.parseDouble(voucher.get("price").getAsString()), 0.01);
        }
        JsonObject order = newOrder(store, user, route.get("uid"), route.get("price").getAsString(), total);
        order.add("route_id", route.get("id"));
        order.addProperty("people", people);
        order.addProperty("start_time", date);
        order.addProperty("contact_name", StubServer.required(r, "contact_name"));
        order.addProperty("contact_phone", StubServer.required(r, "contact_phone"));
        return created(store, order);
    }

    /**
     * 按时间段预约导游：至少 3 小时，不得与导游未取消的订单重叠；时长超过一天时每天扣去非工作时间，
     * 总价 = 时长 × 导游时薪。
     */
    private static Object createGuideOrder(StubServer s, StubServer.Request r) {
        Store store = s.getStore();
        JsonObject user = s.signedIn(r);
        JsonObject guide = store.find("users", "uid", StubServer.required(r, "guide_id"));
        JsonObject service = guide == null ? null : store.find("guide_services", "uid", guide.get("uid").getAsString());
        if (service == null) {
            throw new StubServer.ApiError(404, 40400, "导游不存在");
        }
        if (guide.get("uid").equals(user.get("uid"))) {
            throw new StubServer.ApiError(400, 40001, "不能预约自己");
        }
        LocalDateTime start = time(StubServer.required(r, "start_time"));
        LocalDateTime end = time(StubServer.required(r, "end_time"));
        double hours = Duration.between(start, end).toMinutes() / 60.0;
        if (hours < 3) {
            throw new StubServer.ApiError(400, 40004, "游玩时间至少3小时");
        }
        for (JsonObject o : store.where("orders", "guider_uid", guide.get("uid").getAsString())) {
            if (o.get("status").getAsInt() != 6 && o.has("end_time") && start.isBefore(time(o.get("end_time").getAsString()))
                    && time(o.get("start_time").getAsString()).isBefore(end)) {
                throw new StubServer.ApiError(400, 40005, "该时间段已被预约");
            }
        }
        if (hours > 24) {
            String[] work = service.get("work_date").getAsString().split("[-:]");
            hours -= (int) hours / 24 * (24 - (Integer.parseInt(work[2].trim()) - Integer.parseInt(work[0].trim())));
        }
        String price = price(guide, service);
        JsonObject order = newOrder(store, user, guide.get("uid"), price, hours * Double.parseDouble(price));
        if (r.param("route_id") != null) {
            order.add("route_id", route(store, r.param("route_id")).get("id"));
        }
        order.addProperty("people", 1);
        order.addProperty("start_time", start.format(TIME));
        order.addProperty("end_time", end.format(TIME));
        order.addProperty("order_type", Integer.parseInt(StubServer.required(r, "order_type")));
        order.addProperty("contact_name", user.get("name").getAsString());
        order.addProperty("contact_phone", user.get("phone").getAsString());
        return created(store, order);
    }

    private static JsonObject newOrder(Store store, JsonObject user, JsonElement guideUid, String price, double total) {
        JsonObject order = new JsonObject();
        int id = 1;
        for (JsonObject o : store.all("orders")) {
            id = Math.max(id, o.get("id").getAsInt() + 1);
        }
        LocalDateTime now = LocalDateTime.now();
        order.addProperty("id", id);
        order.addProperty("trade_no", now.format(DateTimeFormatter.ofPattern("yyyyMMdd")) + String.format("%08d", id));
        order.add("guider_uid", guideUid);
        order.add("uid", user.get("uid"));
        order.addProperty("price", price);
        order.addProperty("act_price", String.valueOf(Math.round(total * 100)));
        order.addProperty("status", 0);
        order.addProperty("paid", 0);
        order.addProperty("create_time", now.format(TIME));
        return order;
    }

    private static Object created(Store store, JsonObject order) {
        store.add("orders", order);
        JsonObject answer = new JsonObject();
        answer.addProperty("trade_id", order.get("id").getAsString());
        return answer;
    }

    /** 导游详情；service_data 为今后可预约的日期，当天已有预约时带上其时段 "yyyy-MM-dd HH:mm-HH:mm"。 */
    private static Object guide(Store store, StubServer.Request r, String uid) {
        JsonObject user = store.find("users", "uid", uid);
        JsonObject service = store.find("guide_services", "uid", uid);
        if (user == null || service == null) {
            throw new StubServer.ApiError(404, 40400, "导游不存在");
        }
        JsonObject guide = StubServer.publicUser(r, user);
        guide.add("id", user.get("uid"));
        guide.addProperty("avatar", guide.has("avatarUrl") ? guide.get("avatarUrl").getAsString() : "");
        guide.add("level", service.get("level"));
        guide.addProperty("price", price(user, service));
        guide.add("work_date", service.get("work_date"));
        JsonArray dates = new JsonArray();
        JsonArray picked = service.has("dates") ? service.getAsJsonArray("dates") : null;
        for (int i = 0; i < (picked == null ? service.get("days").getAsInt() : picked.size()); i++) {
            String date = picked == null ? LocalDate.now().plusDays(i).toString() : picked.get(i).getAsString();
            for (JsonObject o : store.where("orders", "guider_uid", uid)) {
                if (o.get("status").getAsInt() != 6 && o.has("end_time") && o.get("start_time").getAsString().startsWith(date)) {
                    date += " " + o.get("start_time").getAsString().substring(11) + "-" + o.get("end_time").getAsString().substring(11);
                    break;
                }
            }
            dates.add(date);
        }
        guide.add("service_data", dates);
        return guide;
    }

    /** 时薪：导游自己设的（users.price），没有时用服务表里的。 */
    private static String price(JsonObject user, JsonObject service) {
        return (user.has("price") ? user : service).get("price").getAsString();
    }

    /** 订单详情（OrderDetail 模型）。 */
    static JsonObject detail(Store store, StubServer.Request r, JsonObject o) {
        JsonObject d = new JsonObject();
        d.add("trade_id", o.get("id"));
        d.add("trade_no", o.get("trade_no"));
        d.add("trade_status", o.get("status"));
        JsonObject guide = store.find("users", "uid", o.get("guider_uid").getAsString());
        if (o.has("route_id")) {
            JsonObject route = route(store, o.get("route_id").getAsString());
            d.addProperty("route_id", route.get("id").getAsString());
            d.add("route_title", route.get("title"));
        } else {
            d.addProperty("route_title", "预约导游" + guide.get("name").getAsString());
        }
        for (String field : new String[] {"price", "act_price", "create_time", "people", "contact_name", "contact_phone"}) {
            d.add(field, o.get(field));
        }
        d.add("start_date", o.get("start_time"));
        d.add("guide_id", o.get("guider_uid"));
        d.add("avatar", StubServer.publicUser(r, guide).get("avatarUrl"));
        JsonObject comment = store.find("comments", "order_id", o.get("id").getAsString());
        if (comment != null) {
            d.add("comment_content", comment.get("content"));
            d.addProperty("comment_avatar", StubServer.fileUrl(r, comment.get("avatar").getAsString()));
            d.add("comment_create_time", comment.get("create_time"));
            d.add("comment_user_name", comment.get("nickname"));
        }
        return d;
    }

    /** 订单状态变更：只有订单的 who（导游或游客）能做，且须在 from 所列状态之一。 */
    private static Object change(StubServer s, StubServer.Request r, String who, int to, String message, int... from) {
        JsonObject order = order(s.getStore(), StubServer.required(r, "order_id"));
        if (!order.get(who).equals(s.signedIn(r).get("uid"))) {
            throw new StubServer.ApiError(403, 40300, "不是你的订单");
        }
        for (int status : from) {
            if (order.get("status").getAsInt() == status) {
                order.addProperty("status", to);
                return StubServer.answer(message);
            }
        }
        throw new StubServer.ApiError(400, 40006, "订单状态已变，请刷新");
    }

    private static JsonObject order(Store store, String id) {
        JsonObject order = store.find("orders", "id", id);
        if (order == null) {
            throw new StubServer.ApiError(404, 40401, "订单不存在");
        }
        return order;
    }

    private static JsonObject route(Store store, String id) {
        JsonObject route = store.find("routes", "id", id);
        if (route == null) {
            throw new StubServer.ApiError(404, 40402, "路线不存在");
        }
        return route;
    }

    private static LocalDateTime time(String text) {
        try {
            return LocalDateTime.parse(text.trim().replaceAll("\\s+", " "), APP_TIME);
        } catch (DateTimeParseException e) {
            throw new StubServer.ApiError(400, 40007, "时间格式不对：" + text);
        }
    }
}
