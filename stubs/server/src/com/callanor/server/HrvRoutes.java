/*
 * Backend replacement: the HRV paths (save one record for the user; the user's latest ten).
 */
package com.callanor.server;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

public class HrvRoutes {

    private static final String[] FLOATS = {"sdnn", "rmssd", "pnn50", "lhf", "lfn", "hfn"};
    private static final String[] INTS = {"heartRate", "resilience", "stress", "fatigue"};

    static void register(StubServer server) {
        server.route("/cloud-open-cus/hrv/saveHrv", request -> {
            Long userId = request.userId();
            if (userId == null) return StubServer.fail("请先登录");
            JsonObject record = new JsonObject();
            record.addProperty("userId", userId);
            try {
                for (String name : FLOATS) record.addProperty(name, Float.parseFloat(request.param(name, "")));
                for (String name : INTS) record.addProperty(name, Integer.parseInt(request.param(name, "")));
            } catch (NumberFormatException e) {
                return StubServer.fail("检测数据不完整");
            }
            record.addProperty("createdTime", System.currentTimeMillis());
            return StubServer.ok(server.store.add("hrvRecords", record), null);
        });
        server.route("/cloud-open-cus/hrv/listHrv4Ten", request -> {
            Long userId = request.userId();
            if (userId == null) return StubServer.fail("请先登录");
            List<JsonObject> latest = server.store.where("hrvRecords", r -> r.get("userId").getAsLong() == userId).stream()
                    .sorted(Comparator.comparingLong((JsonObject r) -> r.get("createdTime").getAsLong()).reversed())
                    .limit(10).collect(Collectors.toList());
            JsonObject answer = StubServer.ok(null, null);
            answer.add("list", Store.array(latest));
            return answer;
        });
    }
}
