/*
 * Backend replacement: topics (list, detail with replies, likes, replies) and votes (list, detail, voting).
 */
package com.callanor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

public class TopicRoutes {

    static final int PAGE_SIZE = 10;

    static void register(StubServer server) {
        Store store = server.store;

        server.route("/cloud-open-cus/topic/listTopic", request -> {
            long userId = userOf(request);
            List<JsonObject> all = store.where("topics", t -> true);
            all.sort(Comparator.comparingLong((JsonObject t) -> t.get("id").getAsLong()).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject topic : Store.page(all, request.intParam("page", 1), PAGE_SIZE)) {
                list.add(topicView(store, topic, userId));
            }
            return listAnswer(list, all.size());
        });

        server.route("/cloud-open-cus/topic/getTopicAndReplyList", request -> {
            JsonObject topic = store.find("topics", request.intParam("topicId", 0));
            if (topic == null) return StubServer.fail("话题不存在");
            return topicAnswer(store, topic, userOf(request), request.intParam("page", 1));
        });

        server.route("/cloud-open-cus/topic/replyForTopic", request -> {
            JsonObject topic = store.find("topics", request.intParam("topicId", 0));
            String desc = request.param("replyDesc", "");
            long userId = userOf(request);
            if (topic == null) return StubServer.fail("话题不存在");
            if (desc.isEmpty() || userId == 0) return StubServer.fail("请输入问题内容");
            JsonObject reply = new JsonObject();
            reply.addProperty("topicId", topic.get("id").getAsLong());
            reply.addProperty("userId", userId);
            reply.addProperty("replyDesc", desc);
            reply.addProperty("createdTime", String.valueOf(System.currentTimeMillis()));
            store.add("topicReplies", reply);
            return topicAnswer(store, topic, userId, Math.max(1, request.intParam("page", 1)));
        });

        server.route("/cloud-open-cus/topic/praiseTopic", request -> {
            JsonObject topic = store.find("topics", request.intParam("topicId", 0));
            long userId = request.userId() != null ? request.userId() : Long.parseLong(request.param("userid", "0"));
            if (topic == null || userId == 0) return StubServer.fail("话题不存在");
            long topicId = topic.get("id").getAsLong();
            synchronized (store) {
                if (!praised(store, topicId, userId)) {
                    JsonObject praise = new JsonObject();
                    praise.addProperty("topicId", topicId);
                    praise.addProperty("userId", userId);
                    store.add("topicPraises", praise);
                }
            }
            JsonObject answer = StubServer.ok(null, null);
            answer.addProperty("praisedTotalCount", store.where("topicPraises", p -> p.get("topicId").getAsLong() == topicId).size());
            return answer;
        });

        server.route("/cloud-open-cus/topic/listVotes", request -> {
            long userId = userOf(request);
            List<JsonObject> all = store.where("votes", v -> true);
            all.sort(Comparator.comparingLong((JsonObject v) -> v.get("id").getAsLong()).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject vote : Store.page(all, request.intParam("page", 1), PAGE_SIZE)) {
                long themeId = vote.get("id").getAsLong();
                JsonObject view = vote.deepCopy();
                view.addProperty("votedTotalCount", records(store, themeId).size());
                view.addProperty("hasVoted", !myRecords(store, themeId, userId).isEmpty());
                list.add(view);
            }
            return listAnswer(list, all.size());
        });

        server.route("/cloud-open-cus/topic/voteDetail", request -> {
            long themeId = request.intParam("themeId", 0);
            if (store.find("votes", themeId) == null) return StubServer.fail("投票不存在");
            JsonArray answers = new JsonArray();
            for (JsonObject answer : store.where("voteAnswers", a -> a.get("themeId").getAsLong() == themeId)) {
                long answerId = answer.get("id").getAsLong();
                JsonObject view = answer.deepCopy();
                view.addProperty("voteCount", store.where("voteRecords", r -> r.get("answerId").getAsLong() == answerId).size());
                answers.add(view);
            }
            JsonArray results = new JsonArray();
            for (JsonObject record : myRecords(store, themeId, userOf(request))) {
                JsonObject result = new JsonObject();
                result.add("answerId", record.get("answerId"));
                results.add(result);
            }
            JsonObject answer = StubServer.ok(null, null);
            answer.add("answers", answers);
            answer.add("voteResultList", results);
            return answer;
        });

        server.route("/cloud-open-cus/topic/attendVoting", request -> {
            long themeId = request.intParam("themeId", 0);
            long answerId = request.intParam("answerId", 0);
            long userId = userOf(request);
            JsonObject option = store.find("voteAnswers", answerId);
            if (option == null || option.get("themeId").getAsLong() != themeId || userId == 0) {
                return StubServer.fail("投票选项不存在");
            }
            synchronized (store) {
                if (!myRecords(store, themeId, userId).isEmpty()) return StubServer.fail("您已投过票");
                JsonObject record = new JsonObject();
                record.addProperty("themeId", themeId);
                record.addProperty("answerId", answerId);
                record.addProperty("userId", userId);
                store.add("voteRecords", record);
            }
            return StubServer.ok(null, null);
        });
    }

    static long userOf(StubServer.Request request) {
        Long id = request.userId();
        return id == null ? 0 : id;
    }

    private static JsonObject listAnswer(JsonArray list, int total) {
        JsonObject answer = StubServer.ok(null, null);
        answer.add("list", list);
        answer.addProperty("totalCount", total);
        return answer;
    }

    /** The topic with its counts, the user's like and its author. */
    private static JsonObject topicView(Store store, JsonObject topic, long userId) {
        long topicId = topic.get("id").getAsLong();
        JsonObject view = topic.deepCopy();
        view.addProperty("praisedCount", store.where("topicPraises", p -> p.get("topicId").getAsLong() == topicId).size());
        view.addProperty("replyCount", replies(store, topicId).size());
        view.addProperty("ifPraised", praised(store, topicId, userId));
        return view;
    }

    /** A topic and one page of its replies, oldest first. */
    private static JsonObject topicAnswer(Store store, JsonObject topic, long userId, int page) {
        JsonArray replyList = new JsonArray();
        for (JsonObject reply : Store.page(replies(store, topic.get("id").getAsLong()), page, PAGE_SIZE)) {
            JsonObject view = reply.deepCopy();
            if (!view.has("user")) {
                JsonObject author = store.find("users", reply.get("userId").getAsLong());
                view.add("user", author == null ? new JsonObject() : UserRoutes.publicUser(author));
            }
            replyList.add(view);
        }
        JsonObject answer = StubServer.ok(null, null);
        answer.add("replyList", replyList);
        answer.add("topicEntity", topicView(store, topic, userId));
        return answer;
    }

    private static List<JsonObject> replies(Store store, long topicId) {
        List<JsonObject> all = store.where("topicReplies", r -> r.get("topicId").getAsLong() == topicId);
        all.sort(Comparator.comparingLong(r -> r.get("id").getAsLong()));
        return all;
    }

    private static boolean praised(Store store, long topicId, long userId) {
        return !store.where("topicPraises", p -> p.get("topicId").getAsLong() == topicId
                && p.get("userId").getAsLong() == userId).isEmpty();
    }

    private static List<JsonObject> records(Store store, long themeId) {
        return store.where("voteRecords", r -> r.get("themeId").getAsLong() == themeId);
    }

    private static List<JsonObject> myRecords(Store store, long themeId, long userId) {
        return store.where("voteRecords", r -> r.get("themeId").getAsLong() == themeId
                && r.get("userId").getAsLong() == userId);
    }
}
