/*
 * Backend replacement: the user account paths (login, register, organisations, logout, verification code and
 * password reset, profile update; sessions by the JSESSIONID cookie).
 */
package com.callanor.server;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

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
        server.route("/cloud-open-cus/user/register", request -> {
            String name = request.param("username", "");
            if (name.isEmpty() || request.param("password", "").isEmpty()) return StubServer.fail("用户名和密码不能为空");
            if (findUser(server, name) != null) return StubServer.fail("用户名已存在");
            JsonObject user = new JsonObject();
            user.addProperty("user_name", name);
            user.addProperty("user_pwd", request.param("password"));
            user.addProperty("user_gender", request.intParam("user_gender", 1));
            user.addProperty("user_birth", Long.parseLong(request.param("user_birth", "0")));
            user.addProperty("real_name", "");
            user.addProperty("user_logo", "");
            user.addProperty("user_phone", "");
            user.addProperty("framework_name", "");
            user.addProperty("tenant_id", 0);
            server.store.add("users", user);
            user.addProperty("user_code", String.format("U%04d", user.get("id").getAsLong()));
            return StubServer.envelope(true, "注册成功", publicUser(user), null);
        });
        server.route("/cloud-open-cus/user/listTenants", request -> {
            String name = request.param("tenantName", "").trim();
            List<JsonObject> found = name.isEmpty() ? new java.util.ArrayList<>()
                    : server.store.where("tenants", t -> t.get("tenant_name").getAsString().contains(name));
            Map<String, Object> attributes = new HashMap<>();
            attributes.put("list", StubServer.GSON.toJsonTree(found));
            return StubServer.ok(null, attributes);
        });
        server.route("/cloud-open-cus/user/logout", request -> {
            server.closeSession(request.sessionId());
            return StubServer.ok(null, null);
        });
        server.route("/cloud-open-cus/user/sendVcode", request -> {
            JsonObject user = findUser(server, request.param("username", ""));
            if (user == null) return StubServer.fail("用户不存在");
            String phone = user.has("user_phone") && !user.get("user_phone").isJsonNull() ? user.get("user_phone").getAsString() : "";
            if (phone.length() < 11) return StubServer.fail("该用户未绑定手机号");
            String code = String.format("%06d", new Random().nextInt(1000000));
            server.store.list("vcodes").removeIf(v -> v.get("user_name").getAsString().equals(user.get("user_name").getAsString()));
            JsonObject vcode = new JsonObject();
            vcode.addProperty("user_name", user.get("user_name").getAsString());
            vcode.addProperty("user_phone", phone);
            vcode.addProperty("vcode", code);
            vcode.addProperty("expires", System.currentTimeMillis() + 5 * 60 * 1000);
            server.store.list("vcodes").add(vcode);
            return StubServer.envelope(true, "验证码已发送至 " + phone.substring(0, 3) + "****" + phone.substring(7), null, null);
        });
        server.route("/cloud-open-cus/user/resetPwd", request -> {
            String name = request.param("username", "");
            JsonObject user = findUser(server, name);
            if (user == null) return StubServer.fail("用户不存在");
            List<JsonObject> codes = server.store.where("vcodes", v -> v.get("user_name").getAsString().equals(name)
                    && v.get("vcode").getAsString().equals(request.param("vcode", "")));
            if (codes.isEmpty() || codes.get(0).get("expires").getAsLong() < System.currentTimeMillis()) {
                return StubServer.fail("验证码错误或已过期");
            }
            if (request.param("password", "").isEmpty()) return StubServer.fail("新密码不能为空");
            server.store.list("vcodes").remove(codes.get(0));
            user.addProperty("user_pwd", request.param("password"));
            return StubServer.envelope(true, "密码修改成功", null, null);
        });
        // 个人信息修改：应答的 user 在顶层（PersonalInformationActivity 读取 "user"）
        server.route("/cloud-open-service/user/updateUser", request -> {
            JsonObject user = server.store.find("users", Long.parseLong(request.param("id", "0")));
            if (user == null) return StubServer.fail("用户不存在");
            user.addProperty("user_gender", request.intParam("user_gender", user.get("user_gender").getAsInt()));
            if (!request.param("user_birth", "").isEmpty()) user.addProperty("user_birth", Long.parseLong(request.param("user_birth")));
            if (request.param("user_phone") != null) user.addProperty("user_phone", request.param("user_phone"));
            JsonObject answer = StubServer.ok(null, null);
            answer.add("user", publicUser(user));
            return answer;
        });
    }

    static JsonObject findUser(StubServer server, String name) {
        List<JsonObject> found = server.store.where("users", u -> u.get("user_name").getAsString().equals(name));
        return found.isEmpty() ? null : found.get(0);
    }

    /** The user as the app sees it: without the password hash. */
    public static JsonObject publicUser(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("user_pwd");
        return copy;
    }
}
