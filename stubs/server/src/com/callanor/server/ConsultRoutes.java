/*
 * Backend replacement: the Consult tab's paths, questions to a counsellor (consult/*) and
 * bookings with a psychologist (order/*). Questions, replies and orders are kept per user.
 */
package com.callanor.server;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConsultRoutes {

    /** ConsultDetail.type of the user's own messages; the counsellor's replies have type 2. */
    static final int ASK = 1;

    static void register(StubServer server) {
        Store store = server.store;

        server.route("/cloud-open-cus/consult/consultQuestion", request -> {
            Long userId = request.userId();
            String question = request.param("question", "");
            if (userId == null) return StubServer.fail("请先登录");
            if (question.isEmpty()) return StubServer.fail("请输入问题内容");
            JsonObject consult = new JsonObject();
            consult.addProperty("user_id", userId);
            consult.addProperty("title", question.length() > 20 ? question.substring(0, 20) : question);
            consult.addProperty("createTime", System.currentTimeMillis());
            consult.addProperty("status", 0);
            consult.addProperty("isRead", 1);
            store.add("consults", consult);
            return StubServer.ok(null, Map.of("list", List.of(addMessage(store, consult, question))));
        });

        server.route("/cloud-open-cus/consult/consultList", request ->
                StubServer.ok(null, page(request, mine(store, "consults", request.userId()))));

        server.route("/cloud-open-cus/consult/consultDetail", request -> {
            JsonObject consult = ownConsult(store, request);
            if (consult == null) return StubServer.fail("咨询不存在");
            consult.addProperty("isRead", 1);
            return StubServer.ok(null, Map.of("consultDetail", thread(store, consult)));
        });

        server.route("/cloud-open-cus/consult/consultReply", request -> {
            JsonObject consult = ownConsult(store, request);
            String reply = request.param("reply", "");
            if (consult == null) return StubServer.fail("咨询不存在");
            if (reply.isEmpty()) return StubServer.fail("请输入问题内容");
            addMessage(store, consult, reply);
            // 用户追问后等待咨询师再次回复
            consult.addProperty("status", 0);
            return StubServer.ok(null, Map.of("list", thread(store, consult)));
        });

        server.route("/cloud-open-cus/order/listPhychologys", request -> {
            String tenant = request.param("tenant_id", "");
            return StubServer.ok(null, Map.of("list", Store.array(store.where("psychologists",
                    p -> p.get("tenant_id").getAsString().equals(tenant) && p.get("enabled").getAsInt() == 1))));
        });

        server.route("/cloud-open-cus/order/getPhychologyDetail", request -> {
            long psyId = Long.parseLong(request.param("psy_id", "0"));
            List<JsonObject> found = store.where("psychologistExts", p -> p.get("user_id").getAsLong() == psyId);
            Map<String, Object> attributes = new HashMap<>();
            attributes.put("object", found.isEmpty() ? null : found.get(0));
            return StubServer.ok(null, attributes);
        });

        server.route("/cloud-open-cus/order/addOrderInfo", request -> {
            Long userId = request.userId();
            long psyId = Long.parseLong(request.param("psy_id", "0"));
            List<JsonObject> psy = store.where("psychologists", p -> p.get("psychologist_id").getAsLong() == psyId);
            if (userId == null) return StubServer.fail("请先登录");
            if (psy.isEmpty()) return StubServer.fail("咨询师不存在");
            JsonObject order = new JsonObject();
            order.addProperty("user_id", userId);
            order.addProperty("psy_id", psyId);
            order.addProperty("psychologist_name", psy.get(0).get("psychologist_name").getAsString());
            order.addProperty("order_date", request.param("order_date"));
            order.addProperty("order_time", request.param("order_time"));
            return StubServer.ok(store.add("orders", order), null);
        });

        server.route("/cloud-open-cus/order/listOrderInfos", request ->
                StubServer.ok(null, page(request, mine(store, "orders", request.userId()))));
    }

    /** The user's items of a collection, newest first. */
    private static List<JsonObject> mine(Store store, String collection, Long userId) {
        List<JsonObject> items = store.where(collection, o -> userId != null && o.get("user_id").getAsLong() == userId);
        items.sort(Comparator.comparingLong((JsonObject o) -> o.get("id").getAsLong()).reversed());
        return items;
    }

    /** {list: the asked page, count: all rows}. */
    private static Map<String, Object> page(StubServer.Request request, List<JsonObject> all) {
        return Map.of("list", Store.array(Store.page(all, request.intParam("page", 1), request.intParam("pageSize", 10))),
                "count", all.size());
    }

    /** The consultation named by the "id" parameter, if it is the user's own. */
    private static JsonObject ownConsult(Store store, StubServer.Request request) {
        Long userId = request.userId();
        JsonObject consult = store.find("consults", Long.parseLong(request.param("id", "-1")));
        return consult == null || userId == null || consult.get("user_id").getAsLong() != userId ? null : consult;
    }

    private static List<JsonObject> thread(Store store, JsonObject consult) {
        long id = consult.get("id").getAsLong();
        return store.where("consultDetails", d -> d.get("consultId").getAsLong() == id);
    }

    private static JsonObject addMessage(Store store, JsonObject consult, String text) {
        JsonObject message = new JsonObject();
        message.addProperty("consultId", consult.get("id").getAsLong());
        message.addProperty("type", ASK);
        message.addProperty("description", text);
        message.addProperty("createTime", System.currentTimeMillis());
        return store.add("consultDetails", message);
    }
}
