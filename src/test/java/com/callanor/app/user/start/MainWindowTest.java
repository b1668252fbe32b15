/*
 * Checks the main window: switching tabs between their fragments, the home news list and a tile
 * that opens another screen, the back-press exit dialog, and fragments staying single across
 * recreation and across detach and attach. It also checks that a failed home refresh stops its
 * spinner. Tabs are switched by clicking their views and idling the main looper. The shown helper
 * looks up a fragment by tag and treats one that is not added or is hidden as not shown, which is
 * how the tests tell the visible tab from the others. Each test first logs in the demo user so the
 * main window has a current user to load.
 */
package com.callanor.app.user.start;

import static com.callanor.app.user.TestSupport.idleUntil;
import static com.callanor.app.user.TestSupport.loginDemoUser;
import static com.callanor.app.user.TestSupport.noNetwork;
import static com.callanor.app.user.TestSupport.swipeDown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.callanor.app.user.AppTestRunner;
import com.callanor.app.user.R;
import com.callanor.app.user.activity.base.MainActivity;
import com.callanor.app.user.activity.web.WebHomeActivity;
import com.callanor.app.user.application.MyApplication;
import com.callanor.app.user.fragment.HomeFragment;
import com.callanor.app.user.fragment.MyFragment;
import com.callanor.app.user.fragment.TestFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class MainWindowTest {

    /**
     * A missing, unadded or hidden fragment gives null, so only the visible tab's fragment comes
     * back.
     */
    private static Fragment shown(MainActivity activity, String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isAdded() && !fragment.isHidden() ? fragment : null;
    }

    private static void tab(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Idled so any fragment work posted by the click has run before the checks.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void tabsSwitchTheShownFragmentAndBackAsksToExit() {
        loginDemoUser();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(activity, "home") instanceof HomeFragment);

        tab(activity, R.id.tab_test);
        assertTrue(shown(activity, "test") instanceof TestFragment);
        // The tab left behind must no longer count as shown.
        assertEquals(null, shown(activity, "home"));
        tab(activity, R.id.tab_my);
        assertTrue(shown(activity, "my") instanceof MyFragment);
        // The my tab must show the logged-in user's name.
        assertEquals("张明", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        tab(activity, R.id.tab_train);
        tab(activity, R.id.tab_consult);
        assertTrue(shown(activity, "consult") != null && shown(activity, "train") == null && shown(activity, "my") == null);
        tab(activity, R.id.tab_home);
        assertTrue(shown(activity, "home") instanceof HomeFragment);

        // Back on the main window opens a confirm dialog instead of leaving; only its positive
        // button finishes the activity.
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("确定退出 心理健康?", ((TextView) exit.findViewById(R.id.message)).getText().toString());
        exit.findViewById(R.id.positiveButton).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeShowsLatestNewsAndATileOpensItsScreen() {
        loginDemoUser();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView news = activity.findViewById(R.id.lmlv_load_news);
        // News arrives asynchronously; the home list must end up with at least one and at most
        // five items.
        idleUntil(() -> news.getAdapter().getCount() > 0);
        assertTrue(news.getAdapter().getCount() <= 5);

        // The tab helper is reused for the tile because it also idles; the tile must open the web
        // home screen with the type extra "1".
        tab(activity, R.id.img_stress);
        Intent next = shadowOf(MyApplication.getInstance()).getNextStartedActivity();
        assertEquals(WebHomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("type"));
    }

    @Test
    public void afterARotationEachTabIsItsOwnOneFragment() {
        loginDemoUser();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        tab(controller.get(), R.id.tab_my);
        // Recreation brings back the fragments the manager held; after switching to my again, each
        // tag must exist exactly once, so restored fragments are reused and not added a second
        // time.
        controller.recreate();
        MainActivity activity = controller.get();
        ShadowLooper.idleMainLooper();
        tab(activity, R.id.tab_my);
        // Counts fragments per tag; a count above one means a duplicate was added after
        // recreation.
        for (String tag : new String[]{"home", "my"}) {
            int copies = 0;
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (tag.equals(fragment.getTag())) copies++;
            }
            // The tag is the assertion message, naming which tab was duplicated.
            assertEquals(tag, 1, copies);
        }
        assertTrue(shown(activity, "my") instanceof MyFragment);
        assertEquals(null, shown(activity, "home"));
    }

    @Test
    public void myTabShowsItsPagesAgainWhenItsViewIsMadeAnew() {
        loginDemoUser();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab(activity, R.id.tab_my);
        Fragment my = shown(activity, "my");
        // Detach then attach destroys and rebuilds the fragment's view without removing the
        // fragment; commitNow applies each step at once.
        activity.getSupportFragmentManager().beginTransaction().detach(my).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(my).commitNow();
        ShadowLooper.idleMainLooper();
        ViewPager pager = my.getView().findViewById(R.id.vp_my_pager);
        // The rebuilt pager must hold its pages again, so the list id is searched inside the pager
        // only.
        assertNotNull(pager.findViewById(R.id.pull_refresh_list)); // 测评报告
    }

    @Test
    public void aFailedRefreshOfTheHomeStopsItsSpinner() {
        loginDemoUser();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView news = activity.findViewById(R.id.lmlv_load_news);
        idleUntil(() -> news.getAdapter().getCount() > 0);
        SwipeRefreshLayout refresh = activity.findViewById(R.id.srl_home);
        // After noNetwork the refresh is expected to fail; the failure toast marks the end of the
        // request, and the spinner must already be off by then.
        noNetwork();
        // Clears older toasts so shownToastCount counts only what the refresh shows.
        ShadowToast.reset();
        swipeDown(refresh);
        assertTrue(refresh.isRefreshing());
        idleUntil(() -> ShadowToast.shownToastCount() > 0);
        assertFalse(refresh.isRefreshing());
    }
}
