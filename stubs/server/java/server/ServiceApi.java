/*
 * Registers two routes for the signed-in user: one checks a start-end time range and
 * comma-separated ISO dates and writes them to the user's guide_services row, and the other stores
 * trimmed new-service text in new_services.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

/**
 * 服务组的接口：导游的服务时间（每天的工作时间和提供服务的日期，存在 guide_services 表里，
 * 导游详情的 service_data 由此而来）和提交想提供的新服务（new_services 表）。
 * 时薪用登录组的 POST /guide/price。
 */
class ServiceApi {

    static void register(StubServer s) {
        s.route("POST", "/guide/service_time", r -> {
            JsonObject service = s.getStore().find("guide_services", "uid", s.signedIn(r).get("uid").getAsString());
            if (service == null) {
                throw new StubServer.ApiError(404, 40400, "导游不存在");
            }
            String[] work = (r.param("work_date") == null ? "" : r.param("work_date")).split("-");
            JsonArray dates = new JsonArray();
            try {
                if (work.length != 2 || !LocalTime.parse(work[0]).isBefore(LocalTime.parse(work[1]))) {
                    throw new StubServer.ApiError(400, 40006, "结束时间须晚于开始时间");
                }
                for (String date : (r.param("service_data") == null ? "" : r.param("service_data")).split(",")) {
                    if (!date.isEmpty()) {
                        dates.add(LocalDate.parse(date).toString());
                    }
                }
            } catch (DateTimeParseException e) {
                throw new StubServer.ApiError(400, 40007, "时间格式有误");
            }
            service.addProperty("work_date", work[0] + "-" + work[1]);
            service.add("dates", dates);
            return StubServer.answer("服务时间已保存");
        });
        s.route("POST", "/guide/new_services", r -> {
            JsonObject user = s.signedIn(r);
            String content = r.param("content");
            if (content == null || content.trim().isEmpty()) {
                throw new StubServer.ApiError(400, 40000, "请填写新服务的内容");
            }
            JsonObject row = new JsonObject();
            row.add("uid", user.get("uid"));
            row.addProperty("content", content.trim());
            row.addProperty("create_time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
            s.getStore().add("new_services", row);
            return StubServer.answer("已收到您的新服务");
        });
    }
}
