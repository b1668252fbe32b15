/*
 * Backend replacement: the psychological test paths (/cloud-open-cus/testing/*) and the two web-test pages.
 * Tests live in "testTypes" (parentId = category 1..6), their questions with answers in "testQuestions",
 * score ranges in "testStandards" and each user's favourites in "testFavorites".
 */
package com.callanor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class TestingRoutes {

    private static final String BASE = "/cloud-open-cus/testing/";
    private static final int PAGE_SIZE = 15;
    private static final Random RANDOM = new Random();

    static void register(StubServer server) {
        Store store = server.store;

        server.route("/cloud-open-cus/mobiledemo/usercustom/psytest.html",
                request -> StubServer.page("测评任务", "暂无待完成的测评任务。"));
        server.route("/cloud-open-cus/mobiledemo/usercustom/questiontest.html",
                request -> StubServer.page("问卷任务", "暂无待完成的问卷任务。"));

        // 各分类测评数量 ("1".."6"，按分类计数，没有测评的分类不列出) 与推荐列表 tdlist
        server.route(BASE + "getTotalCountByType", request -> {
            JsonObject json = success();
            for (int parentId = 1; parentId <= 6; parentId++) {
                final int p = parentId;
                int count = store.where("testTypes", t -> t.get("parentId").getAsInt() == p).size();
                if (count > 0) json.addProperty(String.valueOf(p), count);
            }
            json.add("tdlist", Store.array(store.where("testTypes", t -> t.get("recommend").getAsBoolean())));
            return json;
        });

        server.route(BASE + "getRandomTestQA", request -> {
            List<JsonObject> all = store.where("testTypes", t -> true);
            JsonObject json = success();
            json.add("entity", all.get(RANDOM.nextInt(all.size())));
            return json;
        });

        // 分类下的测评，sortType 1 按时间、2 按精确度
        server.route(BASE + "getChildQuestionType", request -> {
            int parentId = request.intParam("parentId", 0);
            List<JsonObject> all = store.where("testTypes", t -> t.get("parentId").getAsInt() == parentId);
            Comparator<JsonObject> order = request.intParam("sortType", 1) == 2
                    ? Comparator.comparingInt((JsonObject t) -> t.get("percentage").getAsInt())
                    : Comparator.comparing((JsonObject t) -> t.get("date").getAsString());
            all.sort(order.reversed());
            return pageOf(all, request.intParam("page", 1));
        });

        server.route(BASE + "listQuestions", request -> {
            int typeId = request.intParam("typeId", 0);
            JsonArray list = new JsonArray();
            for (JsonObject q : store.where("testQuestions", q -> q.get("typeId").getAsInt() == typeId)) {
                JsonObject question = q.deepCopy();
                JsonElement answers = question.remove("answers");
                JsonObject item = new JsonObject();
                item.add("question", question);
                item.add("anawers", answers);
                list.add(item);
            }
            JsonObject json = success();
            json.add("list", list);
            return json;
        });

        server.route(BASE + "listStandardsBySubId", request -> {
            int subId = request.intParam("subId", 0);
            JsonObject json = success();
            json.add("list", Store.array(store.where("testStandards", s -> s.get("questionTypeId").getAsInt() == subId)));
            return json;
        });

        // 测评反馈：chooseId 1..4（非常喜欢、喜欢、一般、不喜欢），前两项计为点赞；精确度 = 点赞人数 / 反馈人数
        server.route(BASE + "updatePercentageAndPraise", request -> {
            JsonObject type = store.find("testTypes", request.intParam("typeId", 0));
            if (type == null) return StubServer.fail("测评不存在");
            synchronized (type) {
                int feedbacks = type.get("feedbacks").getAsInt() + 1;
                int praise = type.get("praise").getAsInt() + (request.intParam("chooseId", 2) <= 2 ? 1 : 0);
                type.addProperty("feedbacks", feedbacks);
                type.addProperty("praise", praise);
                type.addProperty("percentage", Math.round(100f * praise / feedbacks));
            }
            JsonObject json = success();
            json.add("percentage", type.get("percentage"));
            json.add("praise", type.get("praise"));
            return json;
        });

        server.route(BASE + "collectMyFavorites", request -> {
            Long userId = request.userId();
            int typeId = request.intParam("typeId", 0);
            if (userId == null) return StubServer.fail("请先登录");
            if (store.find("testTypes", typeId) == null) return StubServer.fail("测评不存在");
            if (favorites(store, userId).stream().noneMatch(f -> f.get("typeId").getAsInt() == typeId)) {
                JsonObject favorite = new JsonObject();
                favorite.addProperty("userId", userId);
                favorite.addProperty("typeId", typeId);
                favorite.addProperty("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                store.add("testFavorites", favorite);
            }
            return success();
        });

        // 我的收藏：最近收藏的在前
        server.route(BASE + "listMyFavorites", request -> {
            Long userId = request.userId();
            if (userId == null) return StubServer.fail("请先登录");
            List<JsonObject> favorites = favorites(store, userId);
            favorites.sort(Comparator.comparingLong((JsonObject f) -> f.get("id").getAsLong()).reversed());
            List<JsonObject> types = new ArrayList<>();
            for (JsonObject f : favorites) {
                JsonObject type = store.find("testTypes", f.get("typeId").getAsLong());
                if (type != null) types.add(type);
            }
            return pageOf(types, request.intParam("page", 1));
        });

        server.route(BASE + "deleteBatchMyFavorites", request -> {
            Long userId = request.userId();
            if (userId == null) return StubServer.fail("请先登录");
            Set<String> typeIds = new HashSet<>(Arrays.asList(request.param("typeIds", "").split(",")));
            List<JsonObject> list = store.list("testFavorites");
            synchronized (list) {
                list.removeIf(f -> f.get("userId").getAsLong() == userId && typeIds.contains(f.get("typeId").getAsString()));
            }
            return success();
        });
    }

    private static List<JsonObject> favorites(Store store, long userId) {
        return store.where("testFavorites", f -> f.get("userId").getAsLong() == userId);
    }

    private static JsonObject pageOf(List<JsonObject> all, int page) {
        JsonObject json = success();
        json.add("list", Store.array(Store.page(all, page, PAGE_SIZE)));
        json.addProperty("totalCount", all.size());
        return json;
    }

    private static JsonObject success() {
        JsonObject json = new JsonObject();
        json.addProperty("success", true);
        json.addProperty("msg", "操作成功");
        return json;
    }
}
