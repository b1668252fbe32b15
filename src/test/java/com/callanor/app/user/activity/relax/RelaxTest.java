/*
 * Exercises the relax section against the stub server, with the demo user logged in before each
 * test. The tests cover the round menu opening the five content lists, paging and refresh, likes
 * counted once, and images opening in the large viewer and saving to the gallery. They also cover
 * music and FM playing through Robolectric's shadow media player, videos opening the player, and
 * notes opening their page. Helpers open a list and wait for rows, then lay all rows out in a tall
 * area so row() can find any of them by title. media registers a fake 60-second track at a server
 * address.
 */
package com.callanor.app.user.activity.relax;

import static com.callanor.app.user.TestSupport.FAILING;
import static com.callanor.app.user.TestSupport.idleUntil;
import static com.callanor.app.user.TestSupport.loginDemoUser;
import static com.callanor.app.user.TestSupport.openImage;
import static com.callanor.app.user.TestSupport.server;
import static com.callanor.app.user.TestSupport.whileAnswering;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.jzvd.Jzvd;

@RunWith(AppTestRunner.class)
public class RelaxTest {

    @Before
    public void login() {
        // Like state is kept per user, and this test expects one note already liked by the demo
        // user.
        loginDemoUser();
    }

    @Test
    public void menuItemsOpenTheirLists() {
        RelaxActivity activity = Robolectric.buildActivity(RelaxActivity.class).setup().get();
        View spin = activity.findViewById(R.id.roundspinview);
        // r is half the shorter side and the taps fall on a circle at three quarters of r. A 400
        // px view gives r 200 and orbit 150.
        float r = Math.min(spin.getWidth(), spin.getHeight()) / 2f, orbit = r - r / 4;
        Class<?>[] lists = {PictureListActivity.class, MusicListActivity.class, VideoList2Activity.class,
                NoteListActivity.class, FMListActivity.class};
        String[] titles = {"美图", "音乐", "短片", "段子", "FM"};
        // Six points 60° apart, starting at the top (−90°). Because screen y grows downward,
        // rising angles move clockwise.
        for (int i = 0; i <= 5; i++) {
            double angle = Math.toRadians(-90 + 60 * i);
            tap(spin, spin.getWidth() / 2f + (float) (orbit * Math.cos(angle)), spin.getHeight() / 2f + (float) (orbit * Math.sin(angle)));
            // Taking the intent removes it, so each pass checks only its own tap.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (i < 5) {
                assertEquals(lists[i].getName(), next.getComponent().getClassName());
                assertEquals(titles[i], next.getStringExtra("title"));
            } else {
                // The sixth point starts nothing and shows the under-development toast.
                assertNull(next);
                assertEquals("该功能正在开发中，敬请期待！", ShadowToast.getTextOfLatestToast());
            }
        }
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and up 50 ms apart at the same point, sent through dispatchTouchEvent as a real tap
        // would be.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static <T extends Activity> T open(Class<T> type, String title) {
        // The list screens read their title from the "title" extra.
        return open(Robolectric.buildActivity(type, new Intent().putExtra("title", title)));
    }

    private static <T extends Activity> T open(ActivityController<T> controller) {
        T activity = controller.setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // The adapter count includes the list's header and footer views. So the helper waits for
        // more than two entries before laying rows out.
        idleUntil(() -> list.getAdapter().getCount() > 2);
        // row() searches only child views that exist, so every row must be laid out first.
        layOutAllRows(list);
        return activity;
    }

    private static void layOutAllRows(ListView list) {
        list.requestLayout();
        // An exact 480×4000 area makes the list create child views for every row that fits.
        // requestLayout first makes an already laid-out list lay out again.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
    }

    /** The row of the list showing this title. */
    private static View row(Activity activity, String title) {
        // Only laid-out children are searched. A missing title throws AssertionError, so the test
        // fails and names the row.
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
        // The count moves from 2 to 3 only when the server's answer reaches the row.
        idleUntil(() -> "3".equals(text(row(activity, "晨光湖畔"), R.id.like_num)));

        // the next list shows the new count and the like, which can't be given twice
        PictureListActivity again = open(PictureListActivity.class, "美图");
        assertEquals("3", text(row(again, "晨光湖畔"), R.id.like_num));
        row(again, "晨光湖畔").findViewById(R.id.img_like).performClick();
        // The toast is read without running the looper, so the repeat like is turned down before
        // any request.
        assertEquals("不能重复点赞!", ShadowToast.getTextOfLatestToast());

        row(again, "晨光湖畔").findViewById(R.id.imageView).performClick();
        Intent large = shadowOf(again).getNextStartedActivity();
        String home = MyApplication.getInstance().getApi_home();
        String[] images = large.getStringArrayExtra("images");
        // Images are full addresses built from the API home; index 2 is the third of the three.
        assertEquals(home + "/upload/pressure/lake.png", images[0]);
        assertEquals(home + "/upload/pressure/lake_3.png", images[2]);

        ShowLargeImageActivity show = Robolectric.buildActivity(ShowLargeImageActivity.class, large).setup().get();
        // The viewer starts at the first image of three.
        assertEquals("1/3", ((TextView) show.findViewById(R.id.tv_des)).getText().toString());
        show.findViewById(R.id.img_download).performClick();
        idleUntil(() -> "成功保存到相册".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one file saved in DCIM/Camera, followed by a media-scanner broadcast for it.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").listFiles();
        assertEquals(1, saved.length);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(show.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void listsLoadTheNextPageOnceAtTheEnd() {
        // 美图 and 短片 with 10 more each: the end in sight again while page 2 loads asks for it no second time
        for (int id : new int[]{2, 6}) {
            List<JsonObject> added = new ArrayList<>();
            for (int i = 0; i < 10; i++) {
                JsonObject item = server().store.find("pressures", id).deepCopy();
                added.add(server().store.add("pressures", item));
            }
            try {
                Activity activity = id == 2 ? open(PictureListActivity.class, "美图") : open(VideoList2Activity.class, "短片");
                int total = id == 2 ? 13 : 12;
                PullToRefreshListView ptr = activity.findViewById(R.id.pull_refresh_list);
                ListView list = ptr.getRefreshableView();
                int headers = list.getHeaderViewsCount() + list.getFooterViewsCount();
                // The first page holds 10 rows.
                assertEquals(10, list.getAdapter().getCount() - headers);
                layOutAllRows(list); // the last row in sight
                // Two idle scroll states while the end is in sight stand for the end being reached
                // twice before page 2 arrives.
                ptr.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
                ptr.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
                idleUntil(() -> list.getAdapter().getCount() - headers >= total);
                // One more second of real time would let a duplicate page arrive, so the exact
                // count below shows it was requested once.
                long end = System.currentTimeMillis() + 1000;
                idleUntil(() -> System.currentTimeMillis() > end);
                assertEquals(total, list.getAdapter().getCount() - headers);
            } finally {
                // Removes the copies even after a failed assertion, so the next pass and other
                // tests see only the seed.
                server().store.list("pressures").removeAll(added);
            }
        }
    }

    @Test
    public void listsThatFailToLoadShowTheNetworkErrorAndLoadOnRefresh() {
        List<Class<? extends Activity>> types = Arrays.asList(PictureListActivity.class, MusicListActivity.class,
                VideoList2Activity.class, NoteListActivity.class, FMListActivity.class);
        // Every list type loads from this path. FAILING makes it answer 500 while the screen
        // opens.
        String path = "/cloud-open-cus/pressure/listPressures";
        for (Class<? extends Activity> type : types) {
            Activity[] opened = new Activity[1];
            whileAnswering(path, FAILING, () -> {
                opened[0] = Robolectric.buildActivity(type, new Intent().putExtra("title", "减压")).setup().get();
                View empty = opened[0].findViewById(R.id.ll_empty);
                idleUntil(() -> empty.getVisibility() == View.VISIBLE);
                assertEquals(opened[0].getString(R.string.invalid_network), text(empty, R.id.description));
            });
            // whileAnswering has restored the normal answer, so the refresh button must load rows.
            Activity activity = opened[0];
            activity.findViewById(R.id.refresh).performClick();
            ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
            idleUntil(() -> list.getAdapter().getCount() > 2);
        }
    }

    private static DataSource media(String path) {
        DataSource source = DataSource.toDataSource(MyApplication.getInstance().getApi_home() + path);
        // MediaInfo(60000, 0) gives a 60-second track that prepares with no delay.
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(60000, 0));
        return source;
    }

    private static int playVisibility(Activity activity, String title) {
        return row(activity, title).findViewById(R.id.img_play).getVisibility();
    }

    private static int progress(Activity activity, String title) {
        return ((android.widget.SeekBar) row(activity, title).findViewById(R.id.seekbar)).getProgress();
    }

    @Test
    public void musicPlaysShowsProgressPausesAndGoesOn() {
        media("/upload/pressure/rain.mp3");
        DataSource wave = media("/upload/pressure/wave.mp3");
        MusicListActivity music = open(MusicListActivity.class, "音乐");
        row(music, "雨声冥想").findViewById(R.id.img_play).performClick();
        // While a track plays, its play icon is hidden.
        idleUntil(() -> music.mediaPlayer.isPlaying() && playVisibility(music, "雨声冥想") == View.GONE);

        // Half of the track's 60 s passes on the looper clock, so the bar's updates move it to 50
        // or more.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        idleUntil(() -> ((android.widget.SeekBar) row(music, "雨声冥想").findViewById(R.id.seekbar)).getProgress() >= 50);

        // Tapping the cover of the playing track pauses it and brings the play icon back.
        row(music, "雨声冥想").findViewById(R.id.imageView).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(music.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, playVisibility(music, "雨声冥想"));

        // Starting another track switches the player to its address and restores the first row's
        // play icon.
        row(music, "海浪轻音").findViewById(R.id.img_play).performClick();
        idleUntil(() -> music.mediaPlayer.isPlaying() && playVisibility(music, "海浪轻音") == View.GONE);
        assertEquals(wave, shadowOf(music.mediaPlayer).getDataSource());
        assertEquals(View.VISIBLE, playVisibility(music, "雨声冥想"));
    }

    @Test
    public void musicThatFailsToLoadCanBePlayedAgain() {
        DataSource rain = media("/upload/pressure/rain.mp3");
        // prepare now throws for rain.mp3, so playback fails and the toast appears.
        ShadowMediaPlayer.addException(rain, new IOException("Prepare failed."));
        MusicListActivity music = open(MusicListActivity.class, "音乐");
        row(music, "雨声冥想").findViewById(R.id.img_play).performClick();
        idleUntil(() -> "音频加载失败,请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, playVisibility(music, "雨声冥想"));

        // Clears the registered exception together with all media info, so rain.mp3 must be
        // registered again.
        ShadowMediaPlayer.resetStaticState();
        media("/upload/pressure/rain.mp3");
        row(music, "雨声冥想").findViewById(R.id.img_play).performClick();
        idleUntil(() -> music.mediaPlayer.isPlaying() && playVisibility(music, "雨声冥想") == View.GONE);
    }

    @Test
    public void fmPlaysAndPausesAndGoesOnAfterTheScreenCameBack() {
        media("/upload/pressure/fm_1.mp3");
        ActivityController<FMListActivity> controller = Robolectric.buildActivity(FMListActivity.class, new Intent().putExtra("title", "FM"));
        FMListActivity fm = open(controller);
        String title = "夜读：平静的力量";
        assertEquals("林夕", text(row(fm, title), R.id.tv_name));
        row(fm, title).findViewById(R.id.img_play).performClick();
        idleUntil(() -> playVisibility(fm, title) == View.GONE);
        // tapping the cover pauses only a playing track
        idleUntil(() -> {
            row(fm, title).findViewById(R.id.imageView).performClick();
            return playVisibility(fm, title) == View.VISIBLE;
        });

        // The screen goes through pause, stop, restart and resume, as when coming back from the
        // background; then play must work again.
        controller.pause().stop().restart().resume();
        row(fm, title).findViewById(R.id.img_play).performClick();
        idleUntil(() -> playVisibility(fm, title) == View.GONE);
        // Progress must grow after 30 s more on the looper clock.
        int before = progress(fm, title);
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        idleUntil(() -> progress(fm, title) > before);
    }

    @Test
    public void noteImageOpensTheViewerAtIt() throws Exception {
        String home = MyApplication.getInstance().getApi_home();
        Intent intent = new Intent().putExtra("title", "两张图")
                .putExtra("content", "<p><img src=\"/upload/pressure/note_1.png\"><img src=\"/upload/pressure/note_2.png\"></p>");
        NoteDetailActivity detail = Robolectric.buildActivity(NoteDetailActivity.class, intent).setup().get();
        // Tapping the second image opens the viewer at index 1, with every image of the page in
        // order.
        Intent viewer = openImage(detail, detail.findViewById(R.id.webView), home + "/upload/pressure/note_2.png");
        assertEquals(1, viewer.getIntExtra("index", -1));
        assertEquals(home + "/upload/pressure/note_1.png", viewer.getStringArrayExtra("images")[0]);
    }

    @Test
    public void largeImageGivenByItsPathIsSaved() {
        // A bare path, not a full address, must still download and save.
        Intent intent = new Intent().putExtra("images", new String[]{"/upload/pressure/note_1.png"}).putExtra("index", 0);
        ShowLargeImageActivity show = Robolectric.buildActivity(ShowLargeImageActivity.class, intent).setup().get();
        show.findViewById(R.id.img_download).performClick();
        idleUntil(() -> "成功保存到相册".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void videoOpensThePlayer() {
        VideoList2Activity videos = open(VideoList2Activity.class, "短片");
        row(videos, "一分钟呼吸放松").findViewById(R.id.img_play).performClick();
        Intent intent = shadowOf(videos).getNextStartedActivity();
        String home = MyApplication.getInstance().getApi_home();
        assertEquals(home + "/upload/pressure/breath.mp4", intent.getStringExtra("url"));
        assertEquals(home + "/upload/pressure/breath.png", intent.getStringExtra("imageUrl"));

        PlayVideo2Activity player = Robolectric.buildActivity(PlayVideo2Activity.class, intent).setup().get();
        // The player has the video's address and title and is preparing to play.
        assertEquals(home + "/upload/pressure/breath.mp4", player.videoplayer.jzDataSource.getCurrentUrl());
        assertEquals("一分钟呼吸放松", player.videoplayer.titleTextView.getText().toString());
        assertEquals(Jzvd.STATE_PREPARING, player.videoplayer.state);
    }

    @Test
    public void noteOpensItsPage() {
        NoteListActivity notes = open(NoteListActivity.class, "段子");
        View row = row(notes, "给自己一点时间");
        // this note is liked by the demo user already
        row.findViewById(R.id.img_like).performClick();
        assertEquals("不能重复点赞!", ShadowToast.getTextOfLatestToast());

        // getPositionForView gives the row's position in the list itself, including any header
        // views, which performItemClick expects.
        ListView list = (ListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        Intent intent = shadowOf(notes).getNextStartedActivity();
        NoteDetailActivity detail = Robolectric.buildActivity(NoteDetailActivity.class, intent).setup().get();
        assertEquals("给自己一点时间", ((TextView) detail.findViewById(R.id.titleBar_title)).getText().toString());
        // The page is loaded with loadDataWithBaseURL. It must hold the note's text and the image
        // path turned into a full address.
        String page = shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("散步、读书、发呆"));
        assertTrue(page.contains(MyApplication.getInstance().getApi_home() + "/upload/pressure/note_1.png"));
    }
}
