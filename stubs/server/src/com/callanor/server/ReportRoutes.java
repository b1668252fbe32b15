/*
 * Backend replacement: the "my" page tabs: test reports, the training scheme page, device reports and their pages.
 */
package com.callanor.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportRoutes {

    static void register(StubServer server) {
        Store store = server.store;

        server.route("/cloud-open-cus/testTask/testTaskSchemeList", request -> {
            long userId = TopicRoutes.userOf(request);
            List<JsonObject> all = store.where("testReports", r -> r.get("user_id").getAsLong() == userId);
            all.sort(Comparator.comparingLong((JsonObject r) -> r.get("date").getAsLong()).reversed());
            return pageAnswer(all, request.intParam("page", 1), request.intParam("pageSize", 10));
        });

        server.route("/cloud-open-cus/scheme/devicereport", request -> {
            long userId = TopicRoutes.userOf(request);
            String devId = request.param("dev_id", "");
            List<JsonObject> all = store.where("deviceReports", r -> r.get("user_id").getAsLong() == userId
                    && (devId.isEmpty() || r.get("dev_id").getAsString().equals(devId)));
            all.sort(Comparator.comparingLong((JsonObject r) -> r.get("date").getAsLong()).reversed());
            return pageAnswer(all, request.intParam("page", 1), request.intParam("pageSize", 12));
        });

        // 本人的训练方案页面（GET）；没有方案时是空页面。POST 是训练页记录执行了一次方案
        server.route("/cloud-open-cus/scheme/trainScheme", request -> {
            if (request.method.equals("POST")) return TrainRoutes.recordScheme(server, request);
            long userId = TopicRoutes.userOf(request);
            List<JsonObject> schemes = store.where("trainSchemes", s -> s.get("user_id").getAsLong() == userId);
            if (schemes.isEmpty()) return new StubServer.Raw("text/html;charset=utf-8", new byte[0]);
            JsonObject scheme = schemes.get(schemes.size() - 1);
            return StubServer.page(scheme.get("name").getAsString(), scheme.get("content").getAsString());
        });

        server.route("/cloud-open-cus/scheme/reportimage", request -> {
            long id = request.intParam("report_id", 0);
            List<JsonObject> found = store.where("deviceReports", r -> r.get("report_id").getAsLong() == id);
            if (found.isEmpty()) {
                return new StubServer.Raw("text/plain;charset=utf-8", "没有该报告".getBytes(StandardCharsets.UTF_8));
            }
            JsonObject report = found.get(0);
            return StubServer.page(report.get("whole_name").getAsString() + "报告",
                    report.get("real_name").getAsString() + "，" + report.get("device_name").getAsString() + "，"
                            + report.get("times").getAsString());
        });
    }

    private static JsonObject pageAnswer(List<JsonObject> all, int page, int pageSize) {
        Map<String, Object> attributes = new HashMap<>();
        attributes.put("list", Store.array(Store.page(all, page, pageSize)));
        attributes.put("count", all.size());
        return StubServer.ok(null, attributes);
    }
}
