/*
 * Robolectric tests for the self-test flow: listing and sorting test types, taking a test and
 * scoring it, sending feedback, managing favourites, empty and failure screens, and paging. Each
 * test logs in the demo user and starts activities with the same extras the real lists pass. It
 * then waits with idleUntil for the in-process server's answers. answer and resultOf drive the
 * test screen: answer taps an option and waits past the screen's auto-advance, and resultOf
 * answers in turn, submits, and reads the result dialog. Rows a test adds to the server store are
 * removed in finally blocks. whileAnswering runs a block while one endpoint answers with a given
 * handler.
 */
package com.callanor.app.user.question;

import static com.callanor.app.user.TestSupport.FAILING;
import static com.callanor.app.user.TestSupport.idleUntil;
import static com.callanor.app.user.TestSupport.loginDemoUser;
import static com.callanor.app.user.TestSupport.server;
import static com.callanor.app.user.TestSupport.whileAnswering;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.callanor.app.user.AppTestRunner;
import com.callanor.app.user.R;
import com.callanor.app.user.activity.question.MyQuestionFavoriteActivity;
import com.callanor.app.user.activity.question.QuestionDetailActivity;
import com.callanor.app.user.activity.question.QuestionListActivity;
import com.callanor.app.user.application.MyApplication;
import com.callanor.app.user.model.QuestionListInfo;
import com.callanor.server.StubServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(AppTestRunner.class)
public class QuestionFlowTest {

    @Before
    public void login() {
        loginDemoUser();
    }

    /**
     * getCount includes the header and footer views the pull-to-refresh list adds. For example,
     * with 2 items, one header and one footer, getCount is 4 and rows is 2.
     */
    private static int rows(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Favourites belong to user 1, the user id the demo login shows in the web tab URLs.
     */
    private static List<JsonObject> favorites() {
        return server().store.where("testFavorites", f -> f.get("userId").getAsLong() == 1);
    }

    /** Starts the test screen as the lists do: extras id and praise. */
    private static QuestionDetailActivity startTest(int typeId, int praise, int questions) {
        Intent intent = new Intent(MyApplication.getInstance(), QuestionDetailActivity.class)
                .putExtra("id", typeId).putExtra("praise", praise);
        QuestionDetailActivity activity = Robolectric.buildActivity(QuestionDetailActivity.class, intent).setup().get();
        // The total count shows the expected number only once the questions have loaded, so
        // returning after this wait means the test is ready to answer.
        idleUntil(() -> text(activity, R.id.total_num).equals(String.valueOf(questions)));
        return activity;
    }

    /** Taps an option (0 = A); the screen moves on after 500 ms. */
    private static void answer(Activity activity, int option) {
        ListView options = activity.findViewById(R.id.listView);
        // getChildAt(option) needs the option rows to be laid out; option 0 is the first row, A.
        options.performItemClick(options.getChildAt(option), option, option);
        // Idling 600 ms on the main looper lets the 500 ms auto-advance run, so the next question
        // is showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /**
     * The options are answered in order from the current question, then the test is submitted. For
     * example, resultOf(activity, 1) picks B on the current question and submits.
     */
    private static String resultOf(QuestionDetailActivity activity, int... options) {
        for (int option : options) answer(activity, option);
        activity.findViewById(R.id.btn_submit).performClick();
        // The result comes back in a dialog that may show after a server round trip, so the test
        // waits until it is showing.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return text(ShadowDialog.getLatestDialog().findViewById(R.id.contentView), R.id.text_result);
    }

    @Test
    public void questionListSortsAndOpensTest() {
        Intent intent = new Intent(MyApplication.getInstance(), QuestionListActivity.class)
                .putExtra("menu", "专业").putExtra("parentId", 1);
        QuestionListActivity activity = Robolectric.buildActivity(QuestionListActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.pull_refresh_list).findViewById(android.R.id.list);
        assertEquals("专业", text(activity, R.id.titleBar_title));
        // Two test types belong to parentId 1.
        idleUntil(() -> rows(list) == 2);
        // Position 1 is the first data row because position 0 is the pull header.
        assertEquals(201, ((QuestionListInfo) list.getItemAtPosition(1)).getId()); // 按时间：最新的在前

        // The filter button opens a popup whose content is the sort menu.
        activity.findViewById(R.id.filter).performClick();
        ListView menu = (ListView) shadowOf(MyApplication.getInstance()).getLatestPopupWindow().getContentView();
        menu.performItemClick(null, 1, 1); // 精确度
        // After the precision sort the same two rows come back, with 162 now first.
        idleUntil(() -> rows(list) == 2 && ((QuestionListInfo) list.getItemAtPosition(1)).getId() == 162);

        // Clicking position 1 opens the first row's test, and the id and praise extras must match
        // that row and the store.
        list.performItemClick(null, 1, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuestionDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(162, next.getIntExtra("id", 0));
        assertEquals(server().store.find("testTypes", 162).get("praise").getAsInt(), next.getIntExtra("praise", -1));
    }

    @Test
    public void takingTestScoresByServerRangesCollectsAndSendsFeedback() {
        // Praise is read before the test, so the feedback step can be checked as an increase of
        // exactly one.
        int praise = server().store.find("testTypes", 201).get("praise").getAsInt();
        QuestionDetailActivity activity = startTest(201, praise, 3);
        answer(activity, 2);
        answer(activity, 1);
        // After two answers the screen is on question 3, and going back shows question 2.
        activity.findViewById(R.id.btn_pre).performClick();
        assertEquals("2", text(activity, R.id.cur_num));
        // Picking again on question 2 replaces its earlier answer rather than adding to it, which
        // the total in the next comment relies on.
        answer(activity, 2);
        // 2 + 2 + 1 = 5：落在服务器分段 5~6 的下界
        assertEquals("压力较大，建议放慢节奏、寻求支持。", resultOf(activity, 1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog shows the praise count passed in with the intent.
        assertEquals(String.valueOf(praise), text(dialog.findViewById(R.id.contentView), R.id.like_num));

        dialog.findViewById(R.id.ll_option1).performClick(); // 非常喜欢
        dialog.findViewById(R.id.negativeButton).performClick(); // 收藏
        // Sending the feedback finishes the screen with RESULT_OK. The praise is then one higher
        // both on the server and in MyApplication's temp value.
        idleUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(praise + 1, server().store.find("testTypes", 201).get("praise").getAsInt());
        assertEquals(praise + 1, MyApplication.getInstance().getTemp_praise());
        // The favourite is stored by a separate request, so the test waits for it instead of
        // checking at once.
        idleUntil(() -> favorites().stream().anyMatch(f -> f.get("typeId").getAsInt() == 201));
    }

    @Test
    public void phoneScoredScaleChoosesBandAtBoundary() {
        // This scale is scored on the phone and mapped to bands from the app's resources, not to
        // server ranges.
        String[] bands = MyApplication.getInstance().getResources().getStringArray(R.array.aisresult);
        // AIS：总分 = Σ(选项序号-1)，≤4 为第一段，5 起为第二段
        assertEquals(bands[0], resultOf(startTest(162, 0, 8), 1, 1, 1, 1, 0, 0, 0, 0));
        assertEquals(bands[1], resultOf(startTest(162, 0, 8), 1, 1, 1, 1, 1, 0, 0, 0));
    }

    @Test
    public void favouritesListAndDeleteChosen() {
        int before = favorites().size();
        MyQuestionFavoriteActivity activity = Robolectric.buildActivity(MyQuestionFavoriteActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.pull_refresh_list).findViewById(android.R.id.list);
        // The adapter is null until the first load, so the wait checks for it before counting
        // rows.
        idleUntil(() -> list.getAdapter() != null && rows(list) == before);

        int first = ((QuestionListInfo) list.getItemAtPosition(1)).getId();
        // Delete mode is entered, the first row is marked, tv_ok confirms the choice, and the
        // dialog's positive button carries out the delete.
        activity.findViewById(R.id.delete).performClick();
        list.performItemClick(null, 1, 0);
        activity.findViewById(R.id.tv_ok).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        idleUntil(() -> rows(list) == before - 1);
        assertFalse(favorites().stream().anyMatch(f -> f.get("typeId").getAsInt() == first));
        assertEquals(before - 1, favorites().size());
        // After the delete the screen leaves delete mode: tv_ok is hidden and the delete button
        // shows again.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_ok).getVisibility());
        assertTrue(activity.findViewById(R.id.delete).isShown());
    }

    /**
     * Fourteen yes/no questions are added for type 160. Every option scores 0, so the result comes
     * only from how the phone splits the questions into its two parts.
     */
    @Test
    public void fs14TotalIsBothParts() {
        List<JsonObject> added = new ArrayList<>();
        for (int i = 1; i <= 14; i++) {
            JsonObject question = new JsonObject();
            question.addProperty("typeId", 160);
            question.addProperty("questionDesc", "疲劳问题" + i);
            question.addProperty("questionImageUrl", "");
            JsonArray answers = new JsonArray();
            for (String answer : new String[] {"是", "否"}) {
                JsonObject option = new JsonObject();
                option.addProperty("answerDesc", answer);
                option.addProperty("answerScore", 0);
                answers.add(option);
            }
            question.add("answers", answers);
            added.add(server().store.add("testQuestions", question));
        }
        try {
            // 全选“是”：躯体 8 分，脑力 3 分（9、11、12 题）
            String result = resultOf(startTest(160, 0, 14), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
            assertTrue(result, result.contains("躯体疲劳：8分"));
            assertTrue(result, result.contains("脑力疲劳：3分"));
            assertTrue(result, result.contains("疲劳总分：11分"));
        } finally {
            // added holds the objects that store.add returned, and removeAll matches them against
            // the store list.
            server().store.list("testQuestions").removeAll(added);
        }
    }

    @Test
    public void aTestWithoutQuestionsOrWhoseQuestionsFailShowsTheEmptyView() {
        // Type 999 has no questions in the store, so a successful load still ends on the empty
        // view.
        Intent intent = new Intent(MyApplication.getInstance(), QuestionDetailActivity.class).putExtra("id", 999).putExtra("praise", 0);
        QuestionDetailActivity activity = Robolectric.buildActivity(QuestionDetailActivity.class, intent).setup().get();
        View empty = activity.findViewById(R.id.ll_empty);
        idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_loading).getVisibility());

        // Type 201 does have questions, so any empty view in the next run comes only from the
        // failing request.
        intent.putExtra("id", 201);
        // Toasts are reset so the wait below sees only the error toast from this run.
        ShadowToast.reset();
        // An array lets the lambda hand its views out to the checks after whileAnswering.
        View[] states = new View[2]; // 加载中、无数据
        whileAnswering("/cloud-open-cus/testing/listQuestions", FAILING, () -> {
            QuestionDetailActivity failed = Robolectric.buildActivity(QuestionDetailActivity.class, intent).setup().get();
            states[0] = failed.findViewById(R.id.ll_loading);
            states[1] = failed.findViewById(R.id.ll_empty);
            idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        });
        assertEquals(View.GONE, states[0].getVisibility());
        assertEquals(View.VISIBLE, states[1].getVisibility());
    }

    @Test
    public void aFirstPageThatFailsOrHasNoListOffersARefresh() {
        Intent intent = new Intent(MyApplication.getInstance(), QuestionListActivity.class)
                .putExtra("menu", "专业").putExtra("parentId", 1);
        // noList reports success but has no list field. It is the second case that must still
        // offer a refresh.
        JsonObject noList = new JsonObject();
        noList.addProperty("success", true);
        for (StubServer.Handler answer : new StubServer.Handler[] {FAILING, request -> noList}) {
            // A one-element array carries the activity out of the lambda.
            Activity[] activity = new Activity[1];
            whileAnswering("/cloud-open-cus/testing/getChildQuestionType", answer, () -> {
                activity[0] = Robolectric.buildActivity(QuestionListActivity.class, intent).setup().get();
                idleUntil(() -> activity[0].findViewById(R.id.ll_empty).isShown());
            });
            View loading = activity[0].findViewById(R.id.ll_loading);
            // The loading view may be absent in this layout, so null counts as not shown.
            assertTrue(loading == null || !loading.isShown());

            View empty = activity[0].findViewById(R.id.ll_empty);
            // The refresh runs after whileAnswering has returned, and it must then load the usual
            // two rows.
            empty.findViewById(R.id.refresh).performClick();
            ListView list = activity[0].findViewById(R.id.pull_refresh_list).findViewById(android.R.id.list);
            idleUntil(() -> rows(list) == 2);
            assertEquals(View.GONE, empty.getVisibility());
        }

        Activity[] mine = new Activity[1];
        whileAnswering("/cloud-open-cus/testing/listMyFavorites", FAILING, () -> {
            mine[0] = Robolectric.buildActivity(MyQuestionFavoriteActivity.class).setup().get();
            idleUntil(() -> mine[0].findViewById(R.id.ll_empty).isShown());
        });
        View loading = mine[0].findViewById(R.id.ll_loading);
        assertTrue(loading == null || !loading.isShown());
        mine[0].findViewById(R.id.ll_empty).findViewById(R.id.refresh).performClick();
        ListView list = mine[0].findViewById(R.id.pull_refresh_list).findViewById(android.R.id.list);
        // The refreshed favourites must match every favourite the server holds for user 1.
        idleUntil(() -> list.getAdapter() != null && rows(list) == favorites().size());
    }

    @Test
    public void scrollingToTheEndAsksForTheNextPageOnceAndKeepsThePlace() throws InterruptedException {
        // Twenty types under parentId 4 are added, each also favourited by user 1. This gives both
        // lists more than one page of 15.
        List<JsonObject> types = new ArrayList<>();
        List<JsonObject> saved = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            JsonObject type = new JsonObject();
            type.addProperty("parentId", 4);
            type.addProperty("testingName", "能力测评" + i);
            type.addProperty("testingTypeDesc", "");
            type.addProperty("time", 3);
            type.addProperty("praise", 0);
            type.addProperty("feedbacks", 0);
            type.addProperty("percentage", 0);
            // Each type gets a different date, so the order by time is fixed.
            type.addProperty("date", String.format("2026-10-%02d", i + 1));
            type.addProperty("recommend", false);
            type.addProperty("testingImageUrl", "");
            types.add(server().store.add("testTypes", type));
            JsonObject favorite = new JsonObject();
            favorite.addProperty("userId", 1);
            favorite.addProperty("typeId", type.get("id").getAsInt());
            favorite.addProperty("date", "2026-11-30");
            saved.add(server().store.add("testFavorites", favorite));
        }
        // The count includes the favourites that existed before this test.
        int favorites = favorites().size();
        try {
            Intent intent = new Intent(MyApplication.getInstance(), QuestionListActivity.class)
                    .putExtra("menu", "能力").putExtra("parentId", 4);
            Activity questions = Robolectric.buildActivity(QuestionListActivity.class, intent).setup().get();
            // 20 is 15 rows on the first page plus the remaining 5. Three end-of-list signals must
            // still give exactly that.
            assertEquals(20, scrollToTheEnd(questions, 15, 3));

            Activity mine = Robolectric.buildActivity(MyQuestionFavoriteActivity.class).setup().get();
            assertEquals(favorites, scrollToTheEnd(mine, 15, 1));
        } finally {
            // Both lists are cleaned in a finally block, so a failed check does not leave the
            // added rows for other tests.
            server().store.list("testFavorites").removeAll(saved);
            server().store.list("testTypes").removeAll(types);
        }
    }

    /** Waits for the first page, scrolls to its end, lets the list see its last row the times given, and returns the rows then. */
    private static int scrollToTheEnd(Activity activity, int page, int times) throws InterruptedException {
        PullToRefreshListView pull = activity.findViewById(R.id.pull_refresh_list);
        ListView list = pull.getRefreshableView();
        idleUntil(() -> list.getAdapter() != null && rows(list) == page);
        // Selecting the last row of the first page scrolls the list. The idle lets the layout
        // settle before the first visible position is read.
        list.setSelection(page - 1);
        ShadowLooper.idleMainLooper();
        int first = list.getFirstVisiblePosition();
        // A first visible position above 0 proves the list has really scrolled.
        assertTrue(first > 0);
        for (int i = 0; i < times; i++) {
            // first + visible count equals the total, which tells the list its last row is
            // visible. For example, first=5 and getCount 17 give 12 visible rows ending at 17.
            pull.onScroll(list, first, list.getCount() - first, list.getCount());
            pull.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        }
        idleUntil(() -> rows(list) > page);
        // A real-time pause, then a main-looper idle, so any late answers are handled before the
        // position and row checks.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        // Appending the next page must not move the list: the same row stays first.
        assertEquals(first, list.getFirstVisiblePosition());
        return rows(list);
    }
}
