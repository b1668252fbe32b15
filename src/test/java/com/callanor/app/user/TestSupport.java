package com.callanor.app.user;

import static org.junit.Assert.fail;

import com.callanor.app.user.application.AppSetting;
import com.callanor.app.user.application.MyApplication;
import com.callanor.app.user.model.User;
import com.callanor.server.StubServer;
import com.callanor.server.UserRoutes;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Shared steps of the tests: a logged-in demo user, and waiting for the server's answers. */
public class TestSupport {

    public static StubServer server() {
        return StubServer.shared();
    }

    /** Logs the seed's demo user in, as LoginActivity leaves the app after a login. */
    public static User loginDemoUser() {
        JsonObject user = server().store.find("users", 1);
        String account = UserRoutes.publicUser(user).toString();
        MyApplication app = MyApplication.getInstance();
        AppSetting.getInstance(app).setUserAccount(account);
        User parsed = new Gson().fromJson(account, User.class);
        MyApplication.setUser(parsed);
        app.setSessionId(server().openSession(1));
        return parsed;
    }

    /** Runs the steps while the server answers the path with the handler, then gives the path back its own answer. */
    public static void whileAnswering(String path, StubServer.Handler handler, Runnable steps) {
        StubServer.Handler own = server().route(path, handler);
        try {
            steps.run();
        } finally {
            server().route(path, own);
        }
    }

    /** A server error (500) for {@link #whileAnswering}, as a failing server gives. */
    public static final StubServer.Handler FAILING = request -> {
        throw new IllegalStateException("server down");
    };

    /** Runs the main looper until the condition holds (answers arrive on OkHttp's threads). */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
