/*
 * Backend replacement: notices (paged, newest first) and the app update check.
 */
package com.callanor.server;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StartRoutes {

    static void register(StubServer server) {
        server.route("/cloud-open-cus/notice/unreadNoticeDatagrid", request -> {
            List<JsonObject> all = server.store.where("notices", n -> true);
            all.sort(Comparator.comparing((JsonObject n) -> n.get("date").getAsString()).reversed());
            Map<String, Object> attributes = new HashMap<>();
            attributes.put("list", Store.array(Store.page(all, request.intParam("page", 1), request.intParam("pageSize", 10))));
            attributes.put("count", all.size());
            return StubServer.ok(null, attributes);
        });
        // 返回比 versionCode 新的最新版本；没有更新时 obj 为 null
        server.route("/cloud-backend/update/findAppUpdate", request -> {
            int current = request.intParam("versionCode", 0);
            JsonObject latest = server.store.where("appVersions", v -> v.get("versionCode").getAsInt() > current).stream()
                    .max(Comparator.comparingInt(v -> v.get("versionCode").getAsInt())).orElse(null);
            return latest == null ? StubServer.envelope(true, "已是最新版本", null, null) : StubServer.ok(latest, null);
        });
        // 安装包下载（占位文件）：商店里的每个版本，包括启动后加入的
        server.fallback(path -> server.store.where("appVersions", v -> v.get("downloadUrl").getAsString().equals(path)).isEmpty() ? null
                : request -> new StubServer.Raw("application/vnd.android.package-archive", new byte[]{'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}));
    }
}
