package com.callanor.app.user;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.callanor.app.user.application.AppSetting;
import com.callanor.app.user.application.MyApplication;
import com.callanor.app.user.model.User;
import com.callanor.server.StubServer;
import com.callanor.server.UserRoutes;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Shared steps of the tests: a logged-in demo user, and waiting for the server's answers. */
public class TestSupport {

    public static StubServer server() {
        return StubServer.shared();
    }

    /** Logs the seed's demo user in, as LoginActivity leaves the app after a login. */
    public static User loginDemoUser() {
        // Builds the same JSON a login stores, and gives it to both the settings and the in-memory
        // user so they agree; the session id comes from the server for user 1.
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
        // route returns the handler it replaced; it is put back in finally even when the steps
        // fail, so later tests get the normal answers.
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
        // 15 s of real time; fail throws an AssertionError that ends the test.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt flag is kept and waiting goes on until the condition or the time
                // limit.
                Thread.currentThread().interrupt();
            }
        }
        // One more pass runs the tasks posted by whatever made the condition true.
        ShadowLooper.idleMainLooper();
    }

    /** No network: the app's server address points at a closed loopback port. Returns the address to point it back. */
    public static String noNetwork() {
        MyApplication app = MyApplication.getInstance();
        String home = app.getApi_home();
        // Port 1 on the loopback address, where connections fail at once instead of waiting for a
        // timeout.
        app.setApi_home("http://127.0.0.1:1");
        return home;
    }

    /** A finger pulls the page down from its top and lets go; the spinner settles and the page asks for a refresh. */
    public static void swipeDown(SwipeRefreshLayout layout) {
        long t = SystemClock.uptimeMillis();
        // The finger goes from y 10 to 610 in 30 steps of 20 px, one per y millisecond, and lifts
        // at 700 ms.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 610; y += 20) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 610, 0));
        // One second of looper time lets the spinner's settling animation run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the host runs the spinner's settling animation but does not tell its view that it ended; the view hears it here
        try {
            // Private field, looked up by name; if the library renames it, this throws and the
            // swipe fails as an IllegalStateException.
            Field circle = SwipeRefreshLayout.class.getDeclaredField("mCircleView");
            circle.setAccessible(true);
            Method ended = circle.getType().getMethod("onAnimationEnd");
            ended.setAccessible(true);
            ended.invoke(circle.get(layout));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Pulls the page down and lets go (the framework's route when the page takes the finger). */
    public static void pullDown(PullToRefreshBase<?> ptr) {
        long t = SystemClock.uptimeMillis();
        // Starts on the intercept path as a parent would; moves reach onTouchEvent only once the
        // view has claimed the gesture. The pull covers 800 px.
        ptr.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 810; y += 20) {
            MotionEvent move = MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0);
            if (ptr.onInterceptTouchEvent(move)) ptr.onTouchEvent(move);
        }
        ptr.onTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 100, 810, 0));
    }

    /** Taps an image of the page as its script does, through the page's exposed imagelistner bridge; gives the viewer started. */
    public static Intent openImage(Activity activity, WebView page, String src) throws Exception {
        // The name must match the one the page registers; if none is registered, the bridge is
        // null and the next line throws.
        Object bridge = shadowOf(page).getJavascriptInterface("imagelistner");
        Method openImage = bridge.getClass().getMethod("openImage", String.class);
        // Only methods carrying this annotation can be called from the page's script.
        assertTrue(openImage.isAnnotationPresent(JavascriptInterface.class));
        openImage.invoke(bridge, src);
        // Consumes the intent, so a second call returns null.
        return shadowOf(activity).getNextStartedActivity();
    }
}
