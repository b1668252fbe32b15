/*
 * Follows one HRV result from saving to the history screen and back. Opening HrvResultActivity
 * with new extras saves a record to the stub server for user 1. The history screen, reached from
 * HrvActivity's title bar, lists that record first and charts it. Opening it again from the list
 * shows it without saving a second time, which the record counts taken before and after show.
 */
package com.callanor.app.user.activity.hrv;

import static com.callanor.app.user.TestSupport.idleUntil;
import static com.callanor.app.user.TestSupport.loginDemoUser;
import static com.callanor.app.user.TestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.callanor.app.user.AppTestRunner;
import com.callanor.app.user.R;
import com.callanor.app.user.activity.homePage.HrvActivity;
import com.github.mikephil.charting.charts.BarChart;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(AppTestRunner.class)
public class HrvSaveHistoryTest {

    private static List<JsonObject> records() {
        // User 1 is the demo user that loginDemoUser logs in.
        return server().store.where("hrvRecords", r -> r.get("userId").getAsLong() == 1);
    }

    private static Intent result(Application app) {
        // Result extras as a fresh measurement carries them, without fromHistory, so opening the
        // screen saves them.
        return new Intent(app, HrvResultActivity.class).putExtra("sdnn", 56f).putExtra("rmssd", 36f).putExtra("pnn", 12.5f)
                .putExtra("lfhf", 1.5f).putExtra("lfn", 60f).putExtra("hfn", 40f)
                .putExtra("hr", 88).putExtra("resilience", 70).putExtra("stress", 60).putExtra("fatigue", 60);
    }

    @Test
    public void savedResultLeadsTheHistory() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        loginDemoUser();
        int before = records().size();
        Robolectric.buildActivity(HrvResultActivity.class, result(app)).setup();
        // The save toast shows that the server's answer arrived.
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, records().size());

        HrvActivity measure = Robolectric.buildActivity(HrvActivity.class).setup().get();
        measure.findViewById(R.id.titleBar_next).performClick();
        Intent toHistory = shadowOf(measure).getNextStartedActivity();
        HrvHistoryActivity history = Robolectric.buildActivity(HrvHistoryActivity.class, toHistory).setup().get();
        ListView list = history.findViewById(R.id.listView);
        // The list shows at most 10 records. With 3 records before, it waits for 4 rows; with 12
        // before, it waits for 10.
        idleUntil(() -> list.getAdapter().getCount() == Math.min(10, before + 1));
        TextView first = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_data);
        // The row text is hr / resilience / stress / fatigue, taken from the extras: 88, 70, 60
        // and 60.
        assertEquals("HR:88/70/60/60", first.getText().toString());
        BarChart rate = history.findViewById(R.id.chart1);
        // Entry 0 of the rate chart holds the newest record's HR.
        assertEquals(88, rate.getData().getDataSets().get(0).getEntryForIndex(0).getVal(), 0);
        BarChart fatigueBack = history.findViewById(R.id.chart4_back);
        assertEquals(15, fatigueBack.getData().getDataSets().get(0).getEntryForIndex(9).getVal(), 0);

        // Tapping the first row opens the result screen again, with fromHistory set.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent again = shadowOf(history).getNextStartedActivity();
        assertTrue(again.getBooleanExtra("fromHistory", false));
        HrvResultActivity shown = Robolectric.buildActivity(HrvResultActivity.class, again).setup().get();
        // 56f is shown as Float.toString gives it, "56.0".
        assertEquals("56.0", ((TextView) shown.findViewById(R.id.tv_sdnn)).getText().toString());
        assertEquals(shown.getString(R.string.hr_result_normal), ((TextView) shown.findViewById(R.id.tv_hr_des)).getText().toString());
        assertEquals(shown.getString(R.string.resilience_result_medium), ((TextView) shown.findViewById(R.id.tv_resilience_des)).getText().toString());
        // Runs the looper once so any request the screen posts goes out. The sleep then gives it
        // real time to reach the server before the count is compared.
        idleUntil(() -> true);
        Thread.sleep(500); // 从历史打开时不应再保存
        assertEquals(before + 1, records().size());
    }
}
