package com.callanor.app.user.activity.relax;

import static com.callanor.app.user.TestSupport.idleUntil;
import static com.callanor.app.user.TestSupport.loginDemoUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import com.callanor.app.user.AppTestRunner;
import com.callanor.app.user.R;
import com.callanor.app.user.activity.homePage.RelaxActivity;
import com.callanor.app.user.application.MyApplication;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class RelaxTest {

    @Before
    public void login() {
        loginDemoUser();
    }

    @Test
    public void menuItemsOpenTheirLists() {
        RelaxActivity activity = Robolectric.buildActivity(RelaxActivity.class).setup().get();
        View spin = activity.findViewById(R.id.roundspinview);
        float r = Math.min(spin.getWidth(), spin.getHeight()) / 2f, orbit = r - r / 4;
        Class<?>[] lists = {PictureListActivity.class, MusicListActivity.class, VideoList2Activity.class,
                NoteListActivity.class, FMListActivity.class};
        String[] titles = {"美图", "音乐", "短片", "段子", "FM"};
        for (int i = 0; i <= 5; i++) {
            double angle = Math.toRadians(-90 + 60 * i);
            tap(spin, spin.getWidth() / 2f + (float) (orbit * Math.cos(angle)), spin.getHeight() / 2f + (float) (orbit * Math.sin(angle)));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (i < 5) {
                assertEquals(lists[i].getName(), next.getComponent().getClassName());
                assertEquals(titles[i], next.getStringExtra("title"));
            } else {
                assertNull(next);
                assertEquals("该功能正在开发中，敬请期待！", ShadowToast.getTextOfLatestToast());
            }
        }
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static <T extends Activity> T open(Class<T> type, String title) {
        T activity = Robolectric.buildActivity(type, new Intent().putExtra("title", title)).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        idleUntil(() -> list.getAdapter().getCount() > 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return activity;
    }

    /** The row of the list showing this title. */
    private static View row(Activity activity, String title) {
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_title);
            if (text != null && title.equals(text.getText().toString())) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + title);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void pictureLikeAndLargeImage() {
        PictureListActivity activity = open(PictureListActivity.class, "美图");
        assertEquals("美图", ((TextView) activity.findViewById(R.id.titleBar_title)).getText().toString());
        assertEquals("2", text(row(activity, "晨光湖畔"), R.id.like_num));
        row(activity, "晨光湖畔").findViewById(R.id.img_like).performClick();
        idleUntil(() -> "3".equals(text(row(activity, "晨光湖畔"), R.id.like_num)));

        // the next list shows the new count and the like, which can't be given twice
        PictureListActivity again = open(PictureListActivity.class, "美图");
        assertEquals("3", text(row(again, "晨光湖畔"), R.id.like_num));
        row(again, "晨光湖畔").findViewById(R.id.img_like).performClick();
        assertEquals("不能重复点赞!", ShadowToast.getTextOfLatestToast());

        row(again, "晨光湖畔").findViewById(R.id.imageView).performClick();
        Intent large = shadowOf(again).getNextStartedActivity();
        String home = MyApplication.getInstance().getApi_home();
        String[] images = large.getStringArrayExtra("images");
        assertEquals(home + "/upload/pressure/lake.png", images[0]);
        assertEquals(home + "/upload/pressure/lake_3.png", images[2]);
    }
}
