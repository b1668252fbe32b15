package com.callanor.app.user.topic;

import static com.callanor.app.user.TestSupport.FAILING;
import static com.callanor.app.user.TestSupport.idleUntil;
import static com.callanor.app.user.TestSupport.loginDemoUser;
import static com.callanor.app.user.TestSupport.noNetwork;
import static com.callanor.app.user.TestSupport.openImage;
import static com.callanor.app.user.TestSupport.pullDown;
import static com.callanor.app.user.TestSupport.server;
import static com.callanor.app.user.TestSupport.whileAnswering;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.callanor.app.user.AppTestRunner;
import com.callanor.app.user.R;
import com.callanor.app.user.activity.homePage.TopicActivity;
import com.callanor.app.user.activity.topic.TopicDetailActivity;
import com.callanor.app.user.activity.topic.VoteDetailActivity;
import com.callanor.app.user.application.MyApplication;
import com.callanor.app.user.fragment.topic.TopicFragment;
import com.callanor.app.user.fragment.topic.VoteFragment;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(AppTestRunner.class)
public class TopicVoteTest {

    private TopicActivity topics;

    @Before
    public void start() {
        loginDemoUser();
        topics = Robolectric.buildActivity(TopicActivity.class).setup().get();
    }

    private View page(Class<? extends Fragment> type) {
        for (Fragment fragment : topics.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private PullToRefreshListView pull(Class<? extends Fragment> type) {
        return page(type).findViewById(R.id.pull_refresh_list);
    }

    private ListView list(Class<? extends Fragment> type) {
        return pull(type).getRefreshableView();
    }

    /** The rows of a list, without the pull header and footer. */
    private static int rows(ListView listView) {
        return listView.getAdapter().getCount() - 2;
    }

    /** The row of a list item (position 0 is the pull header). */
    private View row(ListView listView, int index) {
        idleUntil(() -> listView.getAdapter().getCount() > index + 2);
        return listView.getAdapter().getView(index + 1, null, listView);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps a row and returns the screen it starts for a result, with the request code checked. */
    private Intent open(ListView listView, int index, int requestCode) {
        listView.performItemClick(row(listView, index), index + 1, index + 1);
        ShadowActivity.IntentForResult started = shadowOf(topics).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        return started.intent;
    }

    @Test
    public void topicListShowsAuthorLikesAndReplies() {
        topics.findViewById(R.id.vote_topic).performClick();
        View first = row(list(TopicFragment.class), 2);
        assertEquals("心理咨询师李老师", text(first, R.id.name));
        assertEquals("如何缓解考前焦虑？", text(first, R.id.title));
        assertEquals("2", text(first, R.id.praise_num));
        assertEquals("2", text(first, R.id.reply_num));
    }

    /** Opens the topic of row 2 (11 replies) and scrolls to the end: page 2 loads under one heading. */
    private TopicDetailActivity openAndLoadAllReplies(Intent intent) {
        TopicDetailActivity detail = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
        PullToRefreshListView ptr = detail.findViewById(R.id.pull_refresh_list);
        ListView replies = ptr.getRefreshableView();
        idleUntil(() -> detail.commentList.size() == 10);
        int headers = replies.getHeaderViewsCount();
        int items = replies.getAdapter().getCount();
        ptr.onScroll(replies, 0, items, items);
        ptr.onScrollStateChanged(replies, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        idleUntil(() -> detail.commentList.size() == 11);
        assertEquals(headers, replies.getHeaderViewsCount());
        return detail;
    }

    @Test
    public void topicDetailLikesAndRepliesAndTheCountsComeBack() {
        List<JsonObject> seeded = new ArrayList<>(server().store.list("topicReplies"));
        for (int i = 0; i < 9; i++) {
            server().store.add("topicReplies", server().store.where("topicReplies", r -> r.get("topicId").getAsInt() == 1).get(0).deepCopy());
        }
        try {
            ListView listView = list(TopicFragment.class);
            String replyCount = text(row(listView, 2), R.id.reply_num);
            Intent intent = open(listView, 2, 1);
            TopicDetailActivity detail = openAndLoadAllReplies(intent);
            detail.onBackPressed(); // 只看不写：列表里的回复数不变
            shadowOf(topics).receiveResult(intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
            assertEquals(replyCount, text(row(listView, 2), R.id.reply_num));

            intent = open(listView, 2, 1);
            detail = openAndLoadAllReplies(intent);
            detail.findViewById(R.id.img_praise).performClick();
            idleUntil(() -> MyApplication.getInstance().getTemp_tpraise() == 3);
            assertEquals("已赞", detail.findViewById(R.id.img_praise).getContentDescription());
            EditText input = detail.findViewById(R.id.reply_content);
            input.setText("先从规律作息开始");
            shadowOf(detail).setCurrentFocus(input);
            detail.findViewById(R.id.btn_send).performClick();
            idleUntil(() -> input.getText().length() == 0);
            assertEquals(12, detail.commentList.size());
            assertEquals("先从规律作息开始", detail.commentList.get(11).getReplyDesc());

            detail.onBackPressed();
            assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
            shadowOf(topics).receiveResult(intent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
            View row = row(listView, 2);
            assertEquals("12", text(row, R.id.reply_num));
            assertEquals("3", text(row, R.id.praise_num));
        } finally {
            server().store.list("topicReplies").retainAll(seeded);
        }
    }

    @Test
    public void topicImageOpensTheViewerAtIt() throws Exception {
        String home = MyApplication.getInstance().getApi_home();
        Intent intent = new Intent().putExtra("themeId", 2).putExtra("title", "和家人沟通的小技巧")
                .putExtra("content", "<p><img src=\"/upload/topic/a.png\"><img src=\"/upload/topic/b.png\"></p>");
        TopicDetailActivity detail = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
        idleUntil(() -> detail.findViewById(R.id.ll_headview).getVisibility() == View.VISIBLE);
        WebView page = detail.findViewById(R.id.webView);
        shadowOf(page).getWebViewClient().onPageFinished(page, "about:blank");
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("window.imagelistner.openImage(this.src)"));
        Intent viewer = openImage(detail, page, home + "/upload/topic/b.png");
        assertEquals(1, viewer.getIntExtra("index", -1));
        assertEquals(home + "/upload/topic/a.png", viewer.getStringArrayExtra("images")[0]);
    }

    @Test
    public void replyAfterTheRepliesFailedToLoad() {
        TopicDetailActivity[] opened = new TopicDetailActivity[1];
        whileAnswering("/cloud-open-cus/topic/getTopicAndReplyList", FAILING, () -> {
            Intent intent = new Intent().putExtra("themeId", 3).putExtra("content", "<p>每天跑步三十分钟</p>");
            opened[0] = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
            idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("服务器错误"));
        });
        TopicDetailActivity detail = opened[0];
        List<JsonObject> seeded = new ArrayList<>(server().store.list("topicReplies"));
        try {
            EditText input = detail.findViewById(R.id.reply_content);
            input.setText("我也在坚持");
            shadowOf(detail).setCurrentFocus(input);
            detail.findViewById(R.id.btn_send).performClick();
            idleUntil(() -> input.getText().length() == 0);
            assertEquals(2, detail.commentList.size());
            assertEquals("我也在坚持", detail.commentList.get(1).getReplyDesc());
        } finally {
            server().store.list("topicReplies").retainAll(seeded);
        }
    }

    @Test
    public void eachListAsksForItsNextPageOnceWhileItLoads() {
        List<JsonObject> seededTopics = new ArrayList<>(server().store.list("topics"));
        List<JsonObject> seededVotes = new ArrayList<>(server().store.list("votes"));
        while (server().store.list("topics").size() < 11) server().store.add("topics", seededTopics.get(0).deepCopy());
        while (server().store.list("votes").size() < 11) server().store.add("votes", seededVotes.get(0).deepCopy());
        try {
            topics = Robolectric.buildActivity(TopicActivity.class).setup().get();
            for (Class<? extends Fragment> type : List.of(TopicFragment.class, VoteFragment.class)) {
                PullToRefreshListView ptr = pull(type);
                ListView listView = ptr.getRefreshableView();
                idleUntil(() -> rows(listView) == 10);
                int items = listView.getAdapter().getCount();
                for (int i = 0; i < 2; i++) { // 两次滑到底，第二页还没回来
                    ptr.onScroll(listView, 0, items, items);
                    ptr.onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
                }
                idleUntil(() -> rows(listView) >= 11);
                long end = System.currentTimeMillis() + 500;
                while (System.currentTimeMillis() < end) ShadowLooper.idleMainLooper();
                assertEquals(type.getSimpleName(), 11, rows(listView));
            }
        } finally {
            server().store.list("topics").retainAll(seededTopics);
            server().store.list("votes").retainAll(seededVotes);
        }
    }

    @Test
    public void listsOfferARetryWhenTheFirstLoadFails() {
        String home = noNetwork();
        topics = Robolectric.buildActivity(TopicActivity.class).setup().get();
        for (Class<? extends Fragment> type : List.of(TopicFragment.class, VoteFragment.class)) {
            View page = page(type);
            idleUntil(() -> page.findViewById(R.id.ll_empty).isShown());
        }
        MyApplication.getInstance().setApi_home(home);
        for (Class<? extends Fragment> type : List.of(TopicFragment.class, VoteFragment.class)) {
            page(type).findViewById(R.id.refresh).performClick();
            idleUntil(() -> rows(list(type)) == server().store.list(type == TopicFragment.class ? "topics" : "votes").size());
        }
    }

    @Test
    public void pullingTheVoteListReloadsItAndTheSpinnerStops() {
        PullToRefreshListView ptr = pull(VoteFragment.class);
        idleUntil(() -> rows(ptr.getRefreshableView()) == server().store.list("votes").size());
        pullDown(ptr);
        assertTrue(ptr.isRefreshing());
        idleUntil(() -> !ptr.isRefreshing());
        assertEquals(server().store.list("votes").size(), rows(ptr.getRefreshableView()));
    }

    @Test
    public void voteListShowsVotes() {
        ListView listView = list(VoteFragment.class);
        View second = row(listView, 1);
        assertEquals("你平时用什么方式减压？", text(second, R.id.title));
        assertEquals("3人已投票", text(second, R.id.num));
        assertEquals("去投票", text(second, R.id.state));
    }

    @Test
    public void aVoteIsCountedOnTheListAfterTheScreenIsRecreated() {
        topics = Robolectric.buildActivity(TopicActivity.class).setup().recreate().get();
        ListView listView = list(VoteFragment.class);
        assertEquals("3人已投票", text(row(listView, 1), R.id.num));
        Intent intent = open(listView, 1, 0);
        shadowOf(topics).receiveResult(intent, Activity.RESULT_OK, new Intent());
        assertEquals("4人已投票", text(row(listView, 1), R.id.num));
    }

    @Test
    public void voteDetailVotesOnceAndShowsShares() {
        ListView listView = list(VoteFragment.class);
        Intent intent = open(listView, 1, 0);
        VoteDetailActivity detail = Robolectric.buildActivity(VoteDetailActivity.class, intent).setup().get();
        ListView options = detail.findViewById(R.id.listView);
        idleUntil(() -> options.getChildCount() == 3);
        assertEquals("B: 听音乐", text(options.getChildAt(1), R.id.option_text));

        options.performItemClick(options.getChildAt(1), 1, 1);
        detail.findViewById(R.id.btn_submit).performClick();
        idleUntil(() -> detail.findViewById(R.id.ll_submit).getVisibility() == View.GONE);
        idleUntil(() -> options.getChildAt(1).findViewById(R.id.result_text).getVisibility() == View.VISIBLE);
        assertEquals("投票(结果)", text(detail, R.id.titleBar_title));
        assertEquals("4", text(detail, R.id.num));
        assertEquals("75.00%(3)", text(options.getChildAt(1), R.id.result_text));
        assertEquals("25.00%(1)", text(options.getChildAt(0), R.id.result_text));
        assertEquals(View.VISIBLE, options.getChildAt(1).findViewById(R.id.has_checked).getVisibility());

        detail.onBackPressed();
        shadowOf(topics).receiveResult(intent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        View row = row(listView, 1);
        assertEquals("已投票", text(row, R.id.state));
        assertEquals("4人已投票", text(row, R.id.num));

        // 再次进入：只显示结果，不能再投
        VoteDetailActivity again = Robolectric.buildActivity(VoteDetailActivity.class, intent).setup().get();
        ListView shown = again.findViewById(R.id.listView);
        idleUntil(() -> shown.getChildCount() == 3);
        assertEquals(View.GONE, again.findViewById(R.id.ll_submit).getVisibility());
        assertEquals(View.VISIBLE, shown.getChildAt(1).findViewById(R.id.has_checked).getVisibility());
        assertEquals(4, server().store.where("voteRecords", r -> r.get("themeId").getAsInt() == 1).size());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
