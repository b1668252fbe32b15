/*
 * Exercises OkHttpManager.requestAsyn against the test server and checks what its callbacks
 * deliver. A route registered once for the class echoes back the path, parameters and user id it
 * received, so a test sees what the client sent. The helper starts a call, waits for either
 * callback, and records whether that callback ran on the main looper. Tests cover a type 0 call
 * after login, a type 1 call to the login path, and a 404.
 */
package com.callanor.app.user.util;

import static com.callanor.app.user.TestSupport.idleUntil;
import static com.callanor.app.user.TestSupport.loginDemoUser;
import static com.callanor.app.user.TestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.callanor.app.user.AppTestRunner;
import com.callanor.server.StubServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.HashMap;

@RunWith(AppTestRunner.class)
public class OkHttpManagerTest {

    /**
     * JUnit 4 makes a new instance for each test method, so these start null and false every time
     * and one test's result cannot leak into the next.
     */
    private String success;
    private String failure;
    private boolean onMainThread;

    @BeforeClass
    public static void echoRoute() {
        server().route("/test/echo", request -> {
            JsonObject echo = new JsonObject();
            echo.addProperty("path", request.path);
            echo.add("params", StubServer.GSON.toJsonTree(request.params));
            echo.addProperty("userId", request.userId());
            return echo;
        });
    }

    private void request(String path, int type, HashMap<String, String> params) {
        OkHttpManager.getInstance().requestAsyn(path, type, params, new OkHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                onMainThread = Looper.myLooper() == Looper.getMainLooper();
                success = result;
            }

            @Override
            public void onReqFailed(String errorMsg) {
                onMainThread = Looper.myLooper() == Looper.getMainLooper();
                failure = errorMsg;
            }
        });
        // Returns only once a callback has set success or failure, so the tests can read the
        // fields right after this call.
        idleUntil(() -> success != null || failure != null);
    }

    @Test
    public void getSendsQueryAndSessionAndAnswersOnMainThread() {
        loginDemoUser();
        HashMap<String, String> params = new HashMap<>();
        // The value mixes a space, non-ASCII characters and an ampersand, so it comes back equal
        // only if the client encodes it without splitting or mangling it.
        params.put("name", "心理 测试&1");
        request("/test/echo", 0, params);
        JsonObject echo = JsonParser.parseString(success).getAsJsonObject();
        assertEquals("心理 测试&1", echo.getAsJsonObject("params").get("name").getAsString());
        assertEquals(1, echo.get("userId").getAsLong());
        assertTrue(onMainThread);
    }

    @Test
    public void postFormLogsIn() {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", "demo");
        params.put("password", com.quavazo.toolset.util.Md5Util.md5("123456demo"));
        request("/cloud-open-cus/user/login", 1, params);
        JsonObject json = JsonParser.parseString(success).getAsJsonObject();
        assertTrue(json.get("success").getAsBoolean());
        assertEquals("demo", json.getAsJsonObject("obj").get("user_name").getAsString());
        assertTrue(json.getAsJsonObject("attributes").has("sessionId"));
    }

    @Test
    public void httpErrorReachesFailureWithStatus() {
        request("/cloud-open-cus/no/such", 0, new HashMap<>());
        assertNull(success);
        // The failure text doubles as the assertion message, so a failing run shows what the
        // callback reported.
        assertTrue(failure, failure.contains("404"));
        assertTrue(onMainThread);
    }
}
