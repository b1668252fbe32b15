/*
 * Backend replacement: the relax paths (pictures, music, short videos, notes and FM by type, and their likes),
 * and placeholder media files for the addresses in the seed.
 */
package com.callanor.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class PressureRoutes {

    static final String[] URL_FIELDS = {"thumbnailUrl", "imageUrl", "mediaUrl"};

    static void register(StubServer server) {
        Store store = server.store;

        // type 0 美图, 1 音乐, 2 短片, 3 段子, 4 FM; 10 per page; each item with its like count and this user's like
        server.route("/cloud-open-cus/pressure/listPressures", request -> {
            String type = request.param("type", "");
            Long userId = request.userId();
            List<JsonObject> all = store.where("pressures", p -> p.get("type").getAsString().equals(type));
            List<JsonObject> page = new ArrayList<>();
            for (JsonObject item : Store.page(all, request.intParam("page", 1), request.intParam("pageSize", 10))) {
                JsonObject copy = item.deepCopy();
                long id = item.get("id").getAsLong();
                List<JsonObject> praises = store.where("pressurePraises", r -> r.get("pressureId").getAsLong() == id);
                copy.addProperty("praised", praises.size());
                copy.addProperty("ifPraised", userId != null
                        && praises.stream().anyMatch(r -> r.get("userId").getAsLong() == userId));
                for (String field : URL_FIELDS) {
                    if (copy.has(field) && copy.get(field).getAsString().startsWith("/")) {
                        copy.addProperty(field, request.home + copy.get(field).getAsString());
                    }
                }
                page.add(copy);
            }
            JsonObject answer = StubServer.ok(null, null);
            answer.add("list", Store.array(page));
            answer.addProperty("totalCount", all.size());
            return answer;
        });

        server.route("/cloud-open-cus/pressure/praised", request -> {
            Long userId = request.userId();
            if (userId == null) return StubServer.fail("请先登录");
            long id = Long.parseLong(request.param("id", "0"));
            if (store.find("pressures", id) == null) return StubServer.fail("内容不存在");
            if (!store.where("pressurePraises", r -> r.get("pressureId").getAsLong() == id
                    && r.get("userId").getAsLong() == userId).isEmpty()) {
                return StubServer.fail("不能重复点赞");
            }
            JsonObject praise = new JsonObject();
            praise.addProperty("pressureId", id);
            praise.addProperty("userId", userId);
            praise.addProperty("createdTime", System.currentTimeMillis());
            store.add("pressurePraises", praise);
            return StubServer.ok(null, null);
        });

        // placeholder files behind the image, audio and video addresses of the seed
        for (JsonObject item : store.list("pressures")) {
            List<String> paths = new ArrayList<>();
            for (String field : URL_FIELDS) {
                if (item.has(field)) paths.add(item.get(field).getAsString());
            }
            if (item.has("moreImages")) paths.addAll(List.of(item.get("moreImages").getAsString().split(",")));
            for (String path : paths) {
                if (!path.startsWith("/")) continue;
                if (path.endsWith(".mp3")) {
                    server.route(path, request -> new StubServer.Raw("audio/mpeg", StubServer.silentMp3(1000)));
                } else if (path.endsWith(".mp4")) {
                    server.route(path, request -> new StubServer.Raw("video/mp4", new byte[1024]));
                } else {
                    server.route(path, request -> new StubServer.Raw("image/png", StubServer.PNG));
                }
            }
        }
    }
}
