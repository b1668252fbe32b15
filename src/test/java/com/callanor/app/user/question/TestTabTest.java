/*
 * Robolectric tests for the test tab: a pager with two web pages and a native home page, plus the
 * standalone TestActivity with the same category grid. hostTestTab logs in, puts TestFragment into
 * a generated container on a BaseActivity, and returns its ViewPager. page() finds the pager's
 * child fragments by their FragmentPagerAdapter switcher tags. Tests lay the window out at 480x800
 * so the grid creates child views. They then compare counts and banner entries against the server
 * store and check the intents that clicks start. whileAnswering replaces the counts answer to show
 * a category that is missing from it.
 */
package com.callanor.app.user.question;

import static com.callanor.app.user.TestSupport.idleUntil;
import static com.callanor.app.user.TestSupport.loginDemoUser;
import static com.callanor.app.user.TestSupport.server;
import static com.callanor.app.user.TestSupport.whileAnswering;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.callanor.app.user.AppTestRunner;
import com.callanor.app.user.R;
import com.callanor.app.user.activity.base.BaseActivity;
import com.callanor.app.user.activity.homePage.TestActivity;
import com.callanor.app.user.activity.question.MyQuestionFavoriteActivity;
import com.callanor.app.user.activity.question.QuestionDetailActivity;
import com.callanor.app.user.activity.question.QuestionListActivity;
import com.callanor.app.user.application.MyApplication;
import com.callanor.app.user.fragment.TestFragment;
import com.callanor.app.user.widget.banner.ViewFlow;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(AppTestRunner.class)
public class TestTabTest {

    private BaseActivity host;

    /** The main window puts the tab fragment into its content container. */
    private ViewPager hostTestTab() {
        loginDemoUser();
        host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // A container with a generated id becomes the content view, so the tab fragment is added
        // to a known, empty parent.
        FrameLayout container = new FrameLayout(host);
        container.setId(View.generateViewId());
        host.setContentView(container);
        // The tag "test" is how page() and the detach test find this fragment again.
        host.getSupportFragmentManager().beginTransaction().add(container.getId(), new TestFragment(), "test").commitNow();
        // Idling lets the pager create its first pages before the pager is returned.
        ShadowLooper.idleMainLooper();
        return host.findViewById(R.id.vp_test_pager);
    }

    /** On a device the first frame is drawn before the server answers; the in-process server can be faster. */
    private static void layOut(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Without measure and layout the grid adds no children, and getChildCount stays 0 in the
        // checks.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
    }

    private Fragment page(ViewPager pager, int position) {
        // The pages live in TestFragment's child fragment manager, tagged by the pager's view id
        // and their position.
        return host.getSupportFragmentManager().findFragmentByTag("test").getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
    }

    private static int count(int parentId) {
        return server().store.where("testTypes", t -> t.get("parentId").getAsInt() == parentId).size();
    }

    private Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static int imageRes(View item) {
        // The drawable's source resource tells the new and normal notice icons apart.
        return shadowOf(((ImageView) item.findViewById(R.id.image_update)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void webTestTabsLoadServerPages() throws Exception {
        ViewPager pager = hostTestTab();
        TabLayout tabs = host.findViewById(R.id.tab_layout);
        assertEquals("测评任务", tabs.getTabAt(0).getText());
        assertEquals("趣味测试", tabs.getTabAt(2).getText());
        // Tabs 0 and 1 are web pages; tab 2 is the native home page.
        String[] pages = {"psytest.html", "questiontest.html"};
        for (int i = 0; i < 2; i++) {
            WebView web = ((PullToRefreshWebView) page(pager, i).getView().findViewById(R.id.pull_refresh_webview)).getRefreshableView();
            String url = shadowOf(web).getLastLoadedUrl();
            // The URL carries the demo user's userid=1 and tenantid=1 on the current API home.
            assertEquals(MyApplication.getInstance().getApi_home() + "/cloud-open-cus/mobiledemo/usercustom/" + pages[i]
                    + "?userid=1&tenantid=1", url);
            // Opening the URL checks that the server really serves an HTML page at that address.
            try (InputStream in = new URL(url).openStream()) {
                assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<html>"));
            }
        }
    }

    @Test
    public void pagesShowAgainWhenTheTabsViewIsMadeAnew() {
        hostTestTab();
        Fragment tab = host.getSupportFragmentManager().findFragmentByTag("test");
        // Detaching and attaching destroys and rebuilds the fragment's view, so the pager and its
        // pages are made anew.
        host.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        ShadowLooper.idleMainLooper();
        ViewPager pager = host.findViewById(R.id.vp_test_pager);
        assertTrue(pager.findViewById(R.id.pull_refresh_webview) != null); // 测评任务
    }

    @Test
    public void testHomeShowsCountsBannerAndOpensScreens() {
        ViewPager pager = hostTestTab();
        // Switching to page 2 before layOut means the home page's grid is part of the measured
        // layout.
        pager.setCurrentItem(2);
        layOut(host);
        View home = page(pager, 2).getView();
        GridView grid = home.findViewById(R.id.gridView);
        idleUntil(() -> grid.getChildCount() == 6
                && ((TextView) grid.getChildAt(0).findViewById(R.id.text_num)).getText().length() > 0);
        for (int i = 0; i < 6; i++) {
            // Cell i shows the count for parentId i + 1, so cell 0 is parentId 1.
            assertEquals(String.valueOf(count(i + 1)), ((TextView) grid.getChildAt(i).findViewById(R.id.text_num)).getText().toString());
        }
        assertEquals(R.mipmap.icon_notify_new, imageRes(grid.getChildAt(0)));
        assertEquals(R.mipmap.icon_notify_normal, imageRes(grid.getChildAt(3))); // 能力类暂无测评，答复里没有它的数量

        ViewFlow banner = home.findViewById(R.id.viewflow);
        // The banner holds one view for each recommended type in the store.
        assertEquals(server().store.where("testTypes", t -> t.get("recommend").getAsBoolean()).size(), banner.getViewsCount());
        banner.getSelectedView().findViewById(R.id.imgView).performClick();
        Intent detail = next(host);
        assertEquals(QuestionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(162, detail.getIntExtra("id", 0));

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent list = next(host);
        assertEquals(QuestionListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("专业", list.getStringExtra("menu"));
        assertEquals(1, list.getIntExtra("parentId", 0));
        // After cell 0 has been opened, its icon changes from new to normal.
        assertEquals(R.mipmap.icon_notify_normal, imageRes(grid.getChildAt(0)));
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        assertEquals(4, next(host).getIntExtra("parentId", 0));

        home.findViewById(R.id.ll_my_save).performClick();
        assertEquals(MyQuestionFavoriteActivity.class.getName(), next(host).getComponent().getClassName());

        // The random entry shows a dialog first; confirming it opens the detail screen for a type
        // that exists in the store.
        home.findViewById(R.id.rl_random).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.positiveButton).performClick();
        Intent random = next(host);
        assertEquals(QuestionDetailActivity.class.getName(), random.getComponent().getClassName());
        assertTrue(server().store.find("testTypes", random.getIntExtra("id", 0)) != null);
    }

    @Test
    public void standaloneTestActivityWorks() {
        loginDemoUser();
        // Only create runs before layOut, so the views are laid out before start and resume send
        // the requests.
        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class).create();
        layOut(controller.get());
        TestActivity activity = controller.start().resume().visible().get();
        GridView grid = activity.findViewById(R.id.gridView);
        idleUntil(() -> grid.getChildCount() == 6
                && ((TextView) grid.getChildAt(1).findViewById(R.id.text_num)).getText().length() > 0);
        assertEquals(String.valueOf(count(2)), ((TextView) grid.getChildAt(1).findViewById(R.id.text_num)).getText().toString());
        // Cell 3, parentId 4, shows "0": the store has no tests in that category.
        assertEquals("0", ((TextView) grid.getChildAt(3).findViewById(R.id.text_num)).getText().toString());
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        assertEquals(4, next(activity).getIntExtra("parentId", 0));
        activity.findViewById(R.id.ll_my_save).performClick();
        assertEquals(MyQuestionFavoriteActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void aCategoryLeftOutOfTheCountsShowsNoneAndStillOpens() {
        loginDemoUser();
        JsonObject counts = new JsonObject();
        counts.addProperty("success", true);
        // Counts are given only for parentIds 1 to 5, so the sixth cell's category is absent from
        // the answer.
        for (int parentId = 1; parentId <= 5; parentId++) counts.addProperty(String.valueOf(parentId), count(parentId));
        TestActivity[] activity = new TestActivity[1];
        whileAnswering("/cloud-open-cus/testing/getTotalCountByType", request -> counts, () -> {
            ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class).create();
            layOut(controller.get());
            activity[0] = controller.start().resume().visible().get();
            GridView grid = activity[0].findViewById(R.id.gridView);
            idleUntil(() -> grid.getChildCount() == 6
                    && ((TextView) grid.getChildAt(0).findViewById(R.id.text_num)).getText().length() > 0);
        });
        GridView grid = activity[0].findViewById(R.id.gridView);
        // Cell 4 still shows its stored count, while cell 5 falls back to "0".
        assertEquals(String.valueOf(count(5)), ((TextView) grid.getChildAt(4).findViewById(R.id.text_num)).getText().toString());
        assertEquals("0", ((TextView) grid.getChildAt(5).findViewById(R.id.text_num)).getText().toString());

        // A missing count does not block the cell, which still opens the list with parentId 6.
        grid.performItemClick(grid.getChildAt(5), 5, 5);
        Intent list = next(activity[0]);
        assertEquals(QuestionListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(6, list.getIntExtra("parentId", 0));
    }
}
