/*
 * Robolectric tests for the report and scheme tabs: each test logs in the demo user, adds one tab
 * fragment to a plain BaseActivity, and uses idleUntil to wait until the in-process server's
 * answer reaches the views before checking lists, grids or web content. Some tests change server
 * state to reach empty or failure screens and then undo it: a removed scheme goes back in a
 * finally block, and the address that noNetwork returns is set back as the API home before
 * retrying. Intents that clicks start are read from the host activity's shadow.
 */
package com.callanor.app.user.my;

import static com.callanor.app.user.TestSupport.idleUntil;
import static com.callanor.app.user.TestSupport.loginDemoUser;
import static com.callanor.app.user.TestSupport.noNetwork;
import static com.callanor.app.user.TestSupport.pullDown;
import static com.callanor.app.user.TestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.callanor.app.user.AppTestRunner;
import com.callanor.app.user.R;
import com.callanor.app.user.activity.base.BaseActivity;
import com.callanor.app.user.activity.devreport.DevReportActivity;
import com.callanor.app.user.application.MyApplication;
import com.callanor.app.user.fragment.DevReportFragment;
import com.callanor.app.user.fragment.SchemeFragment;
import com.callanor.app.user.fragment.TestReportFragment;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

@RunWith(AppTestRunner.class)
public class MyTabsTest {

    /**
     * A new host is built before each test. show() adds fragments to its android.R.id.content, and
     * started intents are read from it.
     */
    private BaseActivity host;

    @Before
    public void start() {
        // This runs before the host is built, so every fragment a test adds starts with the demo
        // user already logged in.
        loginDemoUser();
        host = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    /** Adds the tab as MyFragment's pager does: a new fragment without arguments. */
    private View show(Fragment fragment) {
        // commitNow runs the transaction at once, so the fragment's view already exists when
        // getView() is called on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    /** A finger drag from the first y to the last, as a user scrolls or pulls down. */
    private static void pull(View view, int... ys) {
        // All events share down time t, and each later event comes 50 ms after the one before. For
        // example, pull(grid, 300, 200) sends DOWN at y=300 at t, MOVE to y=200 at t+50 and UP at
        // y=200 at t+100.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * ys.length, MotionEvent.ACTION_UP, 100, ys[ys.length - 1], 0));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void testReportsListTheUsersReports() {
        View view = show(new TestReportFragment());
        AbsListView list = ((PullToRefreshBase<AbsListView>) view.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // A count above 2 means rows beyond the pull header and footer have arrived from the
        // server.
        idleUntil(() -> list.getAdapter().getCount() > 2);
        assertEquals(3 + 2, list.getAdapter().getCount()); // 本人的 3 份报告，加上下拉头和上拉尾
        // Position 1 is the first real report, because position 0 is the pull-down header.
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("心理健康临床症状自评量表(SCL-90)", text(first, R.id.tv_name));
        assertEquals("正常", text(first, R.id.tv_level));
    }

    @Test
    public void schemePageLoadsAndPullReloadsToEmpty() {
        View view = show(new SchemeFragment());
        PullToRefreshBase<?> ptr = view.findViewById(R.id.pull_refresh_webview);
        ShadowWebView web = shadowOf((android.webkit.WebView) ptr.getRefreshableView());
        // The scheme page is given as HTML data, not as a URL, so this stays null until the
        // fragment has rendered the server's answer.
        idleUntil(() -> web.getLastLoadDataWithBaseURL() != null);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("减压放松训练方案"));
        assertEquals(View.GONE, view.findViewById(R.id.empty).getVisibility());

        // The test relies on this list being the server's own storage. Removing the first scheme
        // is what makes the reload show the empty view.
        List<JsonObject> schemes = server().store.list("trainSchemes");
        JsonObject scheme = schemes.remove(0);
        try {
            pullDown(ptr);
            idleUntil(() -> view.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        } finally {
            // The scheme goes back at index 0, so later tests see the store in its original order.
            schemes.add(0, scheme);
        }
    }

    @Test
    public void deviceReportsPageAndOpenTheReportPage() throws Exception {
        View view = show(new DevReportFragment());
        AbsListView grid = ((PullToRefreshBase<AbsListView>) view.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
        // The first page of device reports holds 12 items; the second page brings the total to 14.
        idleUntil(() -> grid.getAdapter().getCount() == 12);
        assertEquals("第5次", text(grid.getAdapter().getView(0, null, grid), R.id.tv_times));

        // 滑到底部：加载第二页
        grid.setSelection(11);
        // With the last item selected, a short upward drag from y=300 to y=200 is what makes the
        // grid ask for the next page.
        pull(grid, 300, 200);
        idleUntil(() -> grid.getAdapter().getCount() == 14);

        // The first item's report opens a DevReportActivity whose url extra is built on the
        // current API home.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(DevReportActivity.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra("url");
        assertEquals(MyApplication.getInstance().getApi_home() + "/cloud-open-cus/scheme/reportimage?report_id=14", url);

        // Starting the report screen with that same intent checks that it loads exactly the url
        // extra it was given.
        DevReportActivity report = Robolectric.buildActivity(DevReportActivity.class, intent).setup().get();
        PullToRefreshBase<?> ptr = report.findViewById(R.id.pull_refresh_webview);
        assertEquals(url, shadowOf((android.webkit.WebView) ptr.getRefreshableView()).getLastLoadedUrl());
        assertEquals("训练报告", text(report.getWindow().getDecorView(), R.id.titleBar_title));
        // Reading the URL with java.net.URL checks that the server really serves the page, not
        // only that the WebView was asked to load it.
        String page = new String(new java.net.URL(url).openStream().readAllBytes(), "UTF-8");
        assertTrue(page.contains("音乐放松训练报告"));
    }

    @Test
    public void reportPagesOfferARetryWhenTheirFirstLoadFails() {
        String home = noNetwork();
        View tests = show(new TestReportFragment());
        View devices = show(new DevReportFragment());
        // Both fragments sit in the same container, and each one waits for its own empty layout
        // and error text.
        for (View view : List.of(tests, devices)) {
            idleUntil(() -> view.findViewById(R.id.ll_empty).isShown());
            assertEquals("网络连接失败，请检查网络", text(view, R.id.description));
        }

        MyApplication.getInstance().setApi_home(home);
        // The refresh button inside the empty layout retries the first load, which now reaches the
        // restored server.
        tests.findViewById(R.id.refresh).performClick();
        AbsListView list = ((PullToRefreshBase<AbsListView>) tests.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        idleUntil(() -> list.getAdapter().getCount() == 3 + 2);
        devices.findViewById(R.id.refresh).performClick();
        AbsListView grid = ((PullToRefreshBase<AbsListView>) devices.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
        idleUntil(() -> grid.getAdapter().getCount() == 12);
    }
}
