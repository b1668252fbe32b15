/*
 * Backend replacement: the user account paths (login; sessions by the JSESSIONID cookie).
 */
package com.callanor.server;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserRoutes {

    static void register(StubServer server) {
        server.route("/cloud-open-cus/user/login", request -> {
            String name = request.param("username", "");
            List<JsonObject> found = server.store.where("users", u -> u.get("user_name").getAsString().equals(name));
            if (found.isEmpty() || !found.get(0).get("user_pwd").getAsString().equals(request.param("password"))) {
                return StubServer.fail("用户名或密码错误");
            }
            JsonObject user = found.get(0);
            Map<String, Object> attributes = new HashMap<>();
            attributes.put("sessionId", server.openSession(user.get("id").getAsLong()));
            return StubServer.envelope(true, "登录成功", publicUser(user), attributes);
        });
    }

    /** The user as the app sees it: without the password hash. */
    public static JsonObject publicUser(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("user_pwd");
        return copy;
    }
}
