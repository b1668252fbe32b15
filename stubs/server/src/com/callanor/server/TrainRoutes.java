/*
 * Backend replacement: the training schemes (steps of each solution, the cloud-recommended scheme,
 * executed-scheme records) and the files the steps use (prompt audio, text lists, articles, media).
 * Audio and video are short silent placeholders; images are blank.
 */
package com.callanor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TrainRoutes {

    static final String DOWNLOAD = "/cloud-open-cus/resource/download/";

    static void register(StubServer server) {
        server.route("/cloud-open-cus/resource/getscheme", request -> {
            int solutionId;
            if ("1".equals(request.param("isCloud"))) {
                Long userId = request.userId();
                List<JsonObject> cloud = server.store.where("train_cloud", c -> userId != null && c.get("userId").getAsLong() == userId);
                if (cloud.isEmpty()) return StubServer.fail("暂无云平台推荐方案");
                solutionId = cloud.get(cloud.size() - 1).get("solutionId").getAsInt();
            } else {
                solutionId = request.intParam("solutionId", 0);
            }
            List<JsonObject> steps = steps(server, solutionId);
            if (steps.isEmpty()) return StubServer.fail("方案不存在");
            JsonArray list = new JsonArray();
            for (JsonObject step : steps) {
                JsonObject copy = step.deepCopy();
                String url = copy.get("resourceUrl").getAsString();
                if (url.startsWith("/")) copy.addProperty("resourceUrl", request.home + url);
                list.add(copy);
            }
            Map<String, Object> attributes = new HashMap<>();
            attributes.put("list", list);
            attributes.put("files", files(steps));
            return StubServer.ok(null, attributes);
        });

        // 步骤用到的文件：提示音、文字列表、图文的图片和文字、音频和视频
        Set<String> files = new LinkedHashSet<>();
        for (int solutionId = 1; solutionId <= 6; solutionId++) {
            files.addAll(files(steps(server, solutionId)));
        }
        for (String path : files) {
            server.route(DOWNLOAD + path, request -> file(server, path));
        }
        for (JsonObject step : server.store.list("train_steps")) {
            String url = step.get("resourceUrl").getAsString();
            if (!url.startsWith("/cloud-open-cus/upload/")) continue;
            server.route(url, request -> file(server, url));
            if (url.contains("/image/")) {
                String text = url.substring(0, url.lastIndexOf('.')).replace("image", "text") + ".txt";
                server.route(text, request -> file(server, text));
            }
        }
    }

    private static List<JsonObject> steps(StubServer server, int solutionId) {
        List<JsonObject> steps = new ArrayList<>(server.store.where("train_steps", s -> s.get("solutionId").getAsInt() == solutionId));
        steps.sort(Comparator.comparingInt(s -> s.get("sort").getAsInt()));
        return steps;
    }

    /** The files the steps read from the app's cache folder (paths under it); step 0 only introduces the scheme. */
    static List<String> files(List<JsonObject> steps) {
        Set<String> files = new LinkedHashSet<>();
        for (int i = 1; i < steps.size(); i++) {
            JsonObject step = steps.get(i);
            String type = step.get("type").getAsString().toLowerCase();
            String url = step.get("resourceUrl").getAsString();
            String theme = url.substring(url.lastIndexOf('/') + 1);
            String prompt = "baobao".equals(type) ? "3baobao" : step.get("categoryId").getAsString();
            files.add("audio/common/female/start/" + prompt + ".mp3");
            files.add("audio/common/female/end/" + prompt + ".mp3");
            if ("angel".equals(type)) {
                for (int index = 1; index <= 2; index++) {
                    for (int id = 1; id <= 3; id++) files.add("audio/angel/" + theme + "/" + index + "/" + id + ".mp3");
                }
                files.add("audio/angel/" + theme + "/end/1.mp3");
                files.add("text/" + theme + ".txt");
                files.add("text/" + theme + "_key.txt");
            } else if ("baobao".equals(type)) {
                for (int index = 1; index <= 3; index++) {
                    for (int id = 1; id <= 10; id++) files.add("audio/baobao/" + theme + "/" + index + "/" + id + ".mp3");
                }
                files.add("text/" + theme + ".txt");
            }
        }
        return new ArrayList<>(files);
    }

    /** One file by its path: text lists from the store, silent audio, blank images, placeholder video. */
    private static Object file(StubServer server, String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (name.endsWith(".txt")) {
            String textName = name.substring(0, name.length() - 4);
            List<JsonObject> texts = server.store.where("train_texts", t -> t.get("name").getAsString().equals(textName));
            if (texts.isEmpty()) return new StubServer.Raw("text/plain;charset=utf-8", new byte[0]);
            StringBuilder sb = new StringBuilder();
            texts.get(0).getAsJsonArray("lines").forEach(line -> sb.append(line.getAsString()).append('\n'));
            return new StubServer.Raw("text/plain;charset=utf-8", sb.toString().getBytes(StandardCharsets.UTF_8));
        }
        if (name.endsWith(".png")) return new StubServer.Raw("image/png", StubServer.PNG);
        if (name.endsWith(".mp4")) return new StubServer.Raw("video/mp4", new byte[0]);
        return new StubServer.Raw("audio/mpeg", StubServer.silentMp3(path.contains("/upload/") ? 3000 : 500));
    }

    /** 记录执行了一次方案（POST /cloud-open-cus/scheme/trainScheme），答复本人执行过的次数 */
    static Object recordScheme(StubServer server, StubServer.Request request) {
        Long userId = request.userId();
        if (userId == null) return StubServer.fail("请先登录");
        JsonObject record = new JsonObject();
        record.addProperty("userId", userId);
        record.addProperty("solutionId", request.intParam("solutionId", 0));
        record.addProperty("isCloud", "1".equals(request.param("isCloud")));
        record.addProperty("createdTime", System.currentTimeMillis());
        server.store.add("train_records", record);
        Map<String, Object> attributes = new HashMap<>();
        attributes.put("count", server.store.where("train_records", r -> r.get("userId").getAsLong() == userId).size());
        return StubServer.ok(null, attributes);
    }
}
