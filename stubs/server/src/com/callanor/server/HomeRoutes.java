/*
 * Backend replacement: the home tab's paths (news, banners, psychology knowledge and micro-courses,
 * products), the four topic web pages, and placeholder media files for the addresses in the seed.
 */
package com.callanor.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeRoutes {

    static final String WEB = "/cloud-open-cus/mobiledemo/usercustom/";

    static void register(StubServer server) {
        Store store = server.store;

        server.route("/cloud-open-cus/news/newsList", request ->
                pageOf(store.where("news", mediaType(request)), request, null));

        server.route("/cloud-open-cus/index/listBanner", request -> {
            JsonObject answer = pageOf(store.list("banners"), request, new String[]{"pic_url"});
            // the list also at the top level, where the older home page reads it
            answer.add("list", answer.getAsJsonObject("attributes").get("list"));
            return answer;
        });

        server.route("/cloud-open-cus/knowledge/listKnowledge", request ->
                pageOf(store.where("knowledge", mediaType(request)), request, new String[]{"mediaUrl", "thumbnailUrl"}));

        server.route("/cloud-open-cus/product/productList", request ->
                pageOf(store.list("products"), request, null));

        // the four topic pages opened from the home tab
        String[][] pages = {{"stress", "压力"}, {"anxiety", "焦虑"}, {"depression", "抑郁"}, {"sleep", "睡眠"}};
        for (String[] page : pages) {
            server.route(WEB + page[0] + ".html", request -> StubServer.page(page[1] + "自评",
                    "用户 " + request.param("userid", "") + " 的" + page[1] + "自评与建议。"));
        }

        // placeholder files behind the image and video addresses of the seed
        for (String[] field : new String[][]{{"banners", "pic_url"}, {"knowledge", "thumbnailUrl"}, {"knowledge", "mediaUrl"}, {"products", "resource_url"}}) {
            for (JsonObject item : store.list(field[0])) {
                if (!item.has(field[1]) || item.get(field[1]).isJsonNull()) continue;
                for (String path : item.get(field[1]).getAsString().split(",")) {
                    boolean video = path.endsWith(".mp4");
                    server.route(path, request -> new StubServer.Raw(video ? "video/mp4" : "image/png",
                            video ? "placeholder".getBytes(StandardCharsets.UTF_8) : StubServer.PNG));
                }
            }
        }
    }

    /** Items of the asked mediaType; all items when none is asked. */
    static java.util.function.Predicate<JsonObject> mediaType(StubServer.Request request) {
        String type = request.param("mediaType", "");
        return item -> type.isEmpty() || item.get("mediaType").getAsString().equals(type);
    }

    /** One page of the items as {success, attributes: {list, count}}, with the named fields made absolute. */
    static JsonObject pageOf(List<JsonObject> all, StubServer.Request request, String[] urlFields) {
        List<JsonObject> page = Store.page(all, request.intParam("page", 1), request.intParam("pageSize", 10));
        if (urlFields != null) {
            for (String field : urlFields) page = absolute(page, request, field);
        }
        Map<String, Object> attributes = new HashMap<>();
        attributes.put("list", Store.array(page));
        attributes.put("count", all.size());
        return StubServer.ok(null, attributes);
    }

    /** Copies of the items whose relative address field is prefixed with the server's own address. */
    static List<JsonObject> absolute(List<JsonObject> items, StubServer.Request request, String field) {
        List<JsonObject> copies = new java.util.ArrayList<>();
        synchronized (items) {
            for (JsonObject item : items) {
                JsonObject copy = item.deepCopy();
                if (copy.has(field) && copy.get(field).isJsonPrimitive() && copy.get(field).getAsString().startsWith("/")) {
                    copy.addProperty(field, request.home + copy.get(field).getAsString());
                }
                copies.add(copy);
            }
        }
        return copies;
    }
}
