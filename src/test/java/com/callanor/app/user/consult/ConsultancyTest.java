/*
 * Robolectric tests that drive the consultation screens against the test server's data store.
 * Before every test the demo user is logged in. Each test then builds a screen, taps its views,
 * and builds the activity named by the intent that was started. It waits with idleUntil for loads
 * that finish asynchronously. The helpers work together: tab hosts the Consult fragment, started
 * and start follow navigation, rows unwraps list headers, and click lets the main looper run after
 * each tap. Together they cover asking, replying, long threads, failed loads, empty and over-long
 * input, order retries and booking a psychologist.
 */
package com.callanor.app.user.consult;

import static com.callanor.app.user.TestSupport.FAILING;
import static com.callanor.app.user.TestSupport.idleUntil;
import static com.callanor.app.user.TestSupport.loginDemoUser;
import static com.callanor.app.user.TestSupport.noNetwork;
import static com.callanor.app.user.TestSupport.server;
import static com.callanor.app.user.TestSupport.whileAnswering;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.callanor.app.user.AppTestRunner;
import com.callanor.app.user.R;
import com.callanor.app.user.activity.base.BaseActivity;
import com.callanor.app.user.activity.homePage.ConsultActivity;
import com.callanor.app.user.activity.homePage.ConsultDetailActivity;
import com.callanor.app.user.activity.homePage.ConsultListActivity;
import com.callanor.app.user.activity.psychologist.PsychologistDetailActivity;
import com.callanor.app.user.activity.psychologist.PsychologistListActivity;
import com.callanor.app.user.application.MyApplication;
import com.callanor.app.user.fragment.ConsultancyFragment;
import com.callanor.app.user.model.Consult;
import com.callanor.app.user.model.ConsultDetail;
import com.callanor.app.user.model.Order;
import com.callanor.app.user.model.Psychologist;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Locale;

@RunWith(AppTestRunner.class)
public class ConsultancyTest {

    @Before
    public void login() {
        // Runs before every test, so each one starts with the demo user logged in.
        loginDemoUser();
    }

    /** The Consult tab in a window, added the way MainActivity adds it. */
    private BaseActivity tab() {
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views can be found on the host as
        // soon as tab returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ConsultancyFragment(), "consult").commitNow();
        return host;
    }

    private static Intent started() {
        // getNextStartedActivity removes the intent from the application's queue, so each call
        // returns the next start and a later call never sees the same one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // Checks the intent's target class first, so a wrong navigation fails here with a clear
        // mismatch rather than by building the wrong screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The rows of a pull-to-refresh list (without its header). */
    private static ListAdapter rows(Activity screen) {
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // With header views, ListView wraps its adapter in a HeaderViewListAdapter; unwrapping it
        // makes index 0 the first data row, so getItem returns model objects.
        return list.getAdapter() instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
    }

    /** A tap, and the frame after it: ButterKnife takes clicks again only once its posted re-enable has run. */
    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static ListAdapter thread(Activity detail) {
        return ((ListView) detail.findViewById(R.id.listView)).getAdapter();
    }

    @Test
    public void askOpensTheThreadAndTheQuestionIsInMyList() {
        BaseActivity host = tab();
        // The ask entry on the Consult tab should start ConsultActivity, which start checks.
        click(host.findViewById(R.id.tv_consult));
        ConsultActivity ask = start(ConsultActivity.class, started());
        ((EditText) ask.findViewById(R.id.edit_title)).setText("考试焦虑");
        ((EditText) ask.findViewById(R.id.edit_content)).setText("一到考试就紧张得睡不着");
        click(ask.findViewById(R.id.submit_btn));
        // peekNextStartedActivity leaves the intent queued for started on the next line. The wait
        // is needed because the detail screen only opens after the server answers the submit.
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        Intent open = started();
        ConsultDetailActivity detail = start(ConsultDetailActivity.class, open);
        assertEquals("考试焦虑", ((TextView) detail.findViewById(R.id.text_title)).getText().toString());
        // A brand-new question's thread holds exactly one message, its content, and it loads
        // asynchronously.
        idleUntil(() -> thread(detail).getCount() == 1);
        assertEquals("一到考试就紧张得睡不着", ((ConsultDetail) thread(detail).getItem(0)).getDescription());

        // The ask screen is still usable here, so its title-bar link to the user's own questions
        // can be tapped.
        click(ask.findViewById(R.id.titleBar_my_question));
        ConsultListActivity mine = start(ConsultListActivity.class, started());
        idleUntil(() -> rows(mine).getCount() > 0);
        Consult newest = (Consult) rows(mine).getItem(0);
        // The newest question must be row 0, with the id the detail screen was opened with. The -1
        // default makes a missing extra fail. The row's title carries the content text, and a new
        // question has status 0.
        assertEquals(open.getLongExtra("id", -1), newest.getId().longValue());
        assertEquals("一到考试就紧张得睡不着", newest.getTitle());
        assertEquals(0, newest.getStatus().intValue());
    }

    @Test
    public void replyInTheThreadOfAnAnsweredQuestion() {
        // Opens the list directly; the test relies on a stored consult with id 1.
        ConsultListActivity mine = Robolectric.buildActivity(ConsultListActivity.class).setup().get();
        idleUntil(() -> rows(mine).getCount() > 0);
        int answered = -1;
        for (int i = 0; i < rows(mine).getCount(); i++) {
            // getId() is unboxed for the comparison with 1L; if several rows matched, the last one
            // would win.
            if (((Consult) rows(mine).getItem(i)).getId() == 1L) answered = i;
        }
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // performItemClick takes a list position that counts header views, while answered is an
        // index into the unwrapped adapter, so the header count is added.
        list.performItemClick(null, answered + list.getHeaderViewsCount(), 0);
        ConsultDetailActivity detail = start(ConsultDetailActivity.class, started());
        // Counts the stored messages of consult 1; the loaded thread must show all of them.
        int before = server().store.where("consultDetails", d -> d.get("consultId").getAsLong() == 1).size();
        idleUntil(() -> thread(detail).getCount() == before);
        assertEquals(2, ((ConsultDetail) thread(detail).getItem(1)).getType());

        EditText content = detail.findViewById(R.id.content);
        // Makes the reply box the activity's focused view, as it would be after typing into it.
        shadowOf(detail).setCurrentFocus(content);
        content.setText("谢谢，我试试呼吸练习");
        click(detail.findViewById(R.id.btn_send));
        // Exactly one message is appended, at index before. After a send the box is cleared.
        idleUntil(() -> thread(detail).getCount() == before + 1);
        assertEquals("谢谢，我试试呼吸练习", ((ConsultDetail) thread(detail).getItem(before)).getDescription());
        assertEquals("", content.getText().toString());
    }

    @Test
    public void aLongThreadKeepsEachMessageInItsBubbleWhileScrolling() {
        // Seeds a consult and 40 messages straight into the store. Every i divisible by 3 (0, 3, …
        // 39) gets type 2, and the rest get type 1.
        JsonObject consult = new JsonObject();
        consult.addProperty("user_id", 1);
        consult.addProperty("title", "长对话");
        consult.addProperty("createTime", System.currentTimeMillis());
        consult.addProperty("status", 1);
        consult.addProperty("isRead", 1);
        long id = server().store.add("consults", consult).get("id").getAsLong();
        for (int i = 0; i < 40; i++) {
            JsonObject message = new JsonObject();
            message.addProperty("consultId", id);
            message.addProperty("type", i % 3 == 0 ? 2 : 1);
            message.addProperty("description", "第" + i + "条");
            message.addProperty("createTime", System.currentTimeMillis());
            server().store.add("consultDetails", message);
        }
        // Opens the thread directly with the same id and title extras that the ask flow passes.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ConsultDetailActivity.class).putExtra("id", id).putExtra("title", "长对话");
        ConsultDetailActivity detail = Robolectric.buildActivity(ConsultDetailActivity.class, open).setup().get();
        idleUntil(() -> thread(detail).getCount() == 40);
        ListView list = detail.findViewById(R.id.listView);
        // Jumps to the end, back up, then down again, so rows are recycled and rebound in both
        // directions. For example, message 39 has 39 % 3 == 0, so it is type 2 and must be drawn
        // in black.
        for (int to : new int[] {39, 17, 26}) {
            list.setSelection(to);
            // Lets the selection lay out the list before its children are read.
            ShadowLooper.idleMainLooper();
            assertTrue(list.getChildCount() > 0);
            for (int i = 0; i < list.getChildCount(); i++) {
                // Child i is at adapter position firstVisible + i, which pairs each visible bubble
                // with its message.
                ConsultDetail message = (ConsultDetail) list.getItemAtPosition(list.getFirstVisiblePosition() + i);
                TextView bubble = list.getChildAt(i).findViewById(R.id.contents);
                assertEquals(message.getDescription(), bubble.getText().toString());
                // Type 1 messages must use white text, and every other type black.
                assertEquals(detail.getColor(message.getType() == 1 ? R.color.color_white : R.color.color_black), bubble.getCurrentTextColor());
            }
        }
    }

    @Test
    public void aThreadThatFailsToLoadOffersARetry() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ConsultDetailActivity.class).putExtra("id", 1L).putExtra("title", "考试焦虑");
        // A one-element array lets the lambda assign the activity, since local variables captured
        // by a lambda must be effectively final.
        ConsultDetailActivity[] detail = new ConsultDetailActivity[1];
        // The thread endpoint answers FAILING only inside this block. The toast is the signal that
        // the failed load has finished.
        whileAnswering("/cloud-open-cus/consult/consultDetail", FAILING, () -> {
            detail[0] = Robolectric.buildActivity(ConsultDetailActivity.class, open).setup().get();
            idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        });
        View loading = detail[0].findViewById(R.id.ll_loading);
        View empty = detail[0].findViewById(R.id.ll_empty);
        // After the failure the loading view is hidden and the empty view with its retry is shown.
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.VISIBLE, empty.getVisibility());

        // The refresh button inside the empty view reloads. Once rows arrive, both the empty and
        // the loading views are hidden.
        click(empty.findViewById(R.id.refresh));
        idleUntil(() -> thread(detail[0]).getCount() > 0);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void emptyQuestionOrReplyIsNotSent() {
        // Nothing is typed, so submitting only shows the prompt toast.
        ConsultActivity ask = Robolectric.buildActivity(ConsultActivity.class).setup().get();
        click(ask.findViewById(R.id.submit_btn));
        assertEquals("请输入问题内容", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // The reply screen is built with no extras, and the same empty check applies to sending.
        ConsultDetailActivity detail = Robolectric.buildActivity(ConsultDetailActivity.class).setup().get();
        click(detail.findViewById(R.id.btn_send));
        assertEquals("请输入问题内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pastingPastTheLimitKeepsTheTextUpToTheLimit() {
        ConsultActivity ask = Robolectric.buildActivity(ConsultActivity.class).setup().get();
        // Each box starts two characters short of its limit (title 20, content 200, reply 200), so
        // only two of the four pasted characters fit.
        pasteAtEnd(ask.findViewById(R.id.edit_title), 18, 20);
        pasteAtEnd(ask.findViewById(R.id.edit_content), 198, 200);
        pasteAtEnd(Robolectric.buildActivity(ConsultDetailActivity.class).setup().get().findViewById(R.id.content), 198, 200);
    }

    /** Fills the box with {@code before} characters, pastes four more at the end, and checks what stays. */
    private static void pasteAtEnd(EditText box, int before, int limit) {
        // A char array of '\0' with each replaced by 一 gives a string of exactly before copies.
        box.setText(new String(new char[before]).replace('\0', '一'));
        box.setSelection(before);
        // Inserting into the Editable at the end acts like a paste, a single four-character change
        // that the box's limit has to handle.
        box.getText().insert(before, "甲乙丙丁");
        // For example, with before 18 and limit 20, the expected text is 18 × 一 followed by 甲乙,
        // and the cursor sits at 20.
        assertEquals(new String(new char[before]).replace('\0', '一') + "甲乙丙丁".substring(0, limit - before), box.getText().toString());
        assertEquals(limit, box.getSelectionStart());
        assertEquals("你输入的字数已经超过了限制！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myOrdersOfferARetryWhenTheFirstLoadFails() {
        String home = noNetwork();
        BaseActivity host = tab();
        View empty = host.findViewById(R.id.ll_empty);
        // Waits until the empty view is actually on screen, which also means the failed first load
        // has finished.
        idleUntil(empty::isShown);
        assertEquals("网络连接失败，请检查网络", ((TextView) empty.findViewById(R.id.description)).getText().toString());

        MyApplication.getInstance().setApi_home(home);
        // Clears earlier toasts so the 暂无数据 check below only sees what the retry shows.
        ShadowToast.reset();
        click(empty.findViewById(R.id.refresh));
        // 列出预约；演示用户还没有预约时提示暂无数据
        idleUntil(() -> rows(host).getCount() > 0 || "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void bookAPsychologistAndSeeTheOrderInMyOrders() {
        BaseActivity host = tab();
        View loading = host.findViewById(R.id.ll_loading);
        // Waits for the first order load so before counts the orders from before the booking.
        idleUntil(() -> loading.getVisibility() == View.GONE);
        int before = rows(host).getCount();

        click(host.findViewById(R.id.tv_psychologist));
        Intent toList = started();
        PsychologistListActivity list = start(PsychologistListActivity.class, toList);
        idleUntil(() -> rows(list).getCount() > 0);
        int wang = -1;
        for (int i = 0; i < rows(list).getCount(); i++) {
            // Picks the row by psychologist name; if several rows matched, the last one would win.
            if ("王磊".equals(((Psychologist) rows(list).getItem(i)).getPsychologist_name())) wang = i;
        }
        ListView psychologists = ((PullToRefreshListView) list.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // The row index is offset by the header count to make it a list position.
        psychologists.performItemClick(null, wang + psychologists.getHeaderViewsCount(), 0);

        Intent toDetail = started();
        PsychologistDetailActivity detail = start(PsychologistDetailActivity.class, toDetail);
        TextView skill = detail.findViewById(R.id.tv_skill);
        // The skill text appears only once the detail has loaded from the server.
        idleUntil(() -> skill.getText().toString().startsWith("焦点解决"));

        // 王磊 works on 周二 周四 周六 周日: the first such day after today
        Calendar day = Calendar.getInstance();
        // Starts from tomorrow and skips Monday, Wednesday and Friday. If today is Sunday, Monday
        // is skipped and Tuesday is chosen; if today is Friday, Saturday is chosen.
        do {
            day.add(Calendar.DAY_OF_MONTH, 1);
        } while (day.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY || day.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY
                || day.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY);
        click(detail.findViewById(R.id.tv_date));
        // The date picker opens as a popup window. Its month picker is 1-based while
        // Calendar.MONTH is 0-based, hence the +1.
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((NumberPicker) picker.findViewById(R.id.year)).setValue(day.get(Calendar.YEAR));
        ((NumberPicker) picker.findViewById(R.id.month)).setValue(day.get(Calendar.MONTH) + 1);
        ((NumberPicker) picker.findViewById(R.id.day)).setValue(day.get(Calendar.DAY_OF_MONTH));
        click(picker.findViewById(R.id.tv_ok));
        // Formats as four-digit year and zero-padded month and day, such as 03 for March.
        String date = String.format(Locale.CHINA, "%1$tY-%1$tm-%1$td", day);
        assertEquals(date, ((TextView) detail.findViewById(R.id.tv_date)).getText().toString());

        // Takes the first slot of the time popup, which the order below must show as 08:00-09:00.
        click(detail.findViewById(R.id.tv_time));
        View slots = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ListView) slots.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        click(detail.findViewById(R.id.btn_order));
        // The detail screen finishes once the booking request has succeeded.
        idleUntil(detail::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // Activities built separately don't pass results to each other, so the test hands the
        // detail's result to the list. The list must then finish, and its result is passed on to
        // the host so the orders reload.
        shadowOf(list).receiveResult(toDetail, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        assertTrue(list.isFinishing());
        shadowOf(host).receiveResult(toList, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        idleUntil(() -> rows(host).getCount() == before + 1);
        // The new order is expected as the first row.
        Order order = (Order) rows(host).getItem(0);
        assertEquals("王磊", order.getPsychologist_name());
        assertEquals(date, order.getOrder_date());
        assertEquals("08:00-09:00", order.getOrder_time());
    }
}
