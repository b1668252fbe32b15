package com.callanor.app.user.train;

import static com.callanor.app.user.TestSupport.idleUntil;
import static com.callanor.app.user.TestSupport.loginDemoUser;
import static com.callanor.app.user.TestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.callanor.app.user.AppTestRunner;
import com.callanor.app.user.R;
import com.callanor.app.user.activity.base.BaseActivity;
import com.callanor.app.user.activity.train.AudioPlayerActivity;
import com.callanor.app.user.activity.train.NotifyActivity;
import com.callanor.app.user.activity.train.TextImageActivity;
import com.callanor.app.user.application.MyApplication;
import com.callanor.app.user.fragment.TrainFragment;
import com.quavazo.toolset.util.FileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

@RunWith(AppTestRunner.class)
public class TrainSchemeTest {

    @Before
    public void setUp() {
        loginDemoUser();
        // 提示音、背景音乐和网络音频：每个都播放 1 秒
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Chooses a list item of the Train tab hosted as MainActivity hosts it, and returns the started NotifyActivity intent. */
    static Intent chooseScheme(int position) {
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        TrainFragment fragment = new TrainFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "train").commitNow();
        ListView list = fragment.getView().findViewById(R.id.lv_scheme);
        list.performItemClick(null, position, position);
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && started[0].getComponent().getClassName().equals(NotifyActivity.class.getName()));
        return started[0];
    }

    static Intent nextStarted(Activity activity, Duration after) {
        shadowOf(Looper.getMainLooper()).idleFor(after);
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /** Takes a downloaded file out of the cache; the player cannot open it, as on a device. */
    static void removeFromCache(String path) {
        File file = new File(FileUtil.getExternalCacheFolder(RuntimeEnvironment.getApplication()), path);
        file.delete();
        ShadowMediaPlayer.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(file.getPath())),
                new IOException("no such file: " + path));
    }

    @Test
    public void chooseSchemeThenNotifyOpensFirstStep() {
        int records = server().store.list("train_records").size();
        Intent intent = chooseScheme(1);
        assertEquals(NotifyActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(intent.getBooleanExtra("isCloud", true));
        assertEquals(5, MyApplication.getInstance().getSchemes().size());
        String cache = FileUtil.getExternalCacheFolder(RuntimeEnvironment.getApplication());
        assertTrue(new File(cache, "audio/common/female/start/1.mp3").length() > 0);
        assertTrue(new File(cache, "audio/baobao/forest/3/10.mp3").length() > 0);
        assertEquals(30, FileUtil.readDesText(RuntimeEnvironment.getApplication(), "forest").size());
        idleUntil(() -> server().store.list("train_records").size() == records + 1);

        NotifyActivity notify = Robolectric.buildActivity(NotifyActivity.class, intent).setup().get();
        assertEquals("工作压力", ((TextView) notify.findViewById(R.id.titleBar_title)).getText().toString());
        assertEquals(notify.getString(R.string.solution_intro_1), ((TextView) notify.findViewById(R.id.notify_text)).getText().toString());
        // 1 秒后无结束提示，5 秒后播放第 1 步的开始提示，播完 2 秒后打开第 1 步
        Intent step = nextStarted(notify, Duration.ofSeconds(10));
        assertEquals(TextImageActivity.class.getName(), step.getComponent().getClassName());
        assertEquals(1, step.getIntExtra("step", 0));

        // 云平台推荐：示范用户的推荐方案
        Intent cloud = chooseScheme(0);
        assertTrue(cloud.getBooleanExtra("isCloud", false));
        assertEquals(4, MyApplication.getInstance().getSchemes().get(0).getSolutionId());
        NotifyActivity cloudNotify = Robolectric.buildActivity(NotifyActivity.class, cloud).setup().get();
        assertEquals("云平台推荐", ((TextView) cloudNotify.findViewById(R.id.titleBar_title)).getText().toString());
    }

    @Test
    public void nextTappedOpensTheNextStepOnceAndAMissingPromptWaitsForIt() {
        Intent intent = chooseScheme(1);
        // 开始提示播完后的 2 秒内点“下一步”
        NotifyActivity notify = Robolectric.buildActivity(NotifyActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7500));
        notify.findViewById(R.id.next_btn).performClick();
        assertEquals(1, nextStarted(notify, Duration.ofSeconds(3)).getIntExtra("step", 0));

        // 开始提示不在缓存里：等用户点“下一步”进入第 1 步
        removeFromCache("audio/common/female/start/1.mp3");
        NotifyActivity waiting = Robolectric.buildActivity(NotifyActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waiting.findViewById(R.id.next_btn).performClick();
        assertEquals(TextImageActivity.class.getName(), nextStarted(waiting, Duration.ZERO).getComponent().getClassName());
    }

    @Test
    public void stepEndsWithBackToNotifyThenNextStepAndStopSchemeEnds() {
        Intent intent = chooseScheme(1);
        NotifyActivity notify = Robolectric.buildActivity(NotifyActivity.class, intent).setup().get();
        Intent first = nextStarted(notify, Duration.ofSeconds(10));

        TextImageActivity textImage = Robolectric.buildActivity(TextImageActivity.class, first).setup().get();
        TextView content = textImage.findViewById(R.id.content);
        idleUntil(() -> content.getText().toString().contains("照顾好自己"));
        assertEquals("下一步", ((TextView) textImage.findViewById(R.id.titleBar_next)).getText().toString());
        textImage.findViewById(R.id.titleBar_next).performClick();
        assertTrue(textImage.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(textImage).getResultCode());

        shadowOf(notify).receiveResult(first, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(notify.getString(R.string.step_end_1), ((TextView) notify.findViewById(R.id.notify_text)).getText().toString());
        Intent second = nextStarted(notify, Duration.ofSeconds(12));
        assertEquals(AudioPlayerActivity.class.getName(), second.getComponent().getClassName());
        assertEquals(2, second.getIntExtra("step", 0));

        AudioPlayerActivity audio = Robolectric.buildActivity(AudioPlayerActivity.class, second).setup().get();
        assertEquals("林间清晨", ((TextView) audio.findViewById(R.id.audio_title)).getText().toString());
        audio.findViewById(R.id.titleBar_back).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.positiveButton).performClick();
        assertTrue(audio.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(audio).getResultCode());

        shadowOf(notify).receiveResult(second, Activity.RESULT_CANCELED, null);
        assertTrue(notify.isFinishing());
    }
}
