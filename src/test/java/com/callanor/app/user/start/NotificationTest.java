/*
 * Tests the paged notice list: a first page of ten, more loaded on scrolling to the end, a toast
 * when nothing more exists, and a notice shown in a dialog on tap. It also covers a later page
 * whose reply was unusable being asked for again, and a refresh that returns no notices. Reaching
 * the end is simulated by selecting the last row, populating the ListView shadow's items and
 * sending an idle scroll state. whileAnswering runs a block with a given handler answering the
 * notice path, and each test's final load is made outside such a block.
 */
package com.callanor.app.user.start;

import static com.callanor.app.user.TestSupport.idleUntil;
import static com.callanor.app.user.TestSupport.loginDemoUser;
import static com.callanor.app.user.TestSupport.whileAnswering;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.callanor.app.user.AppTestRunner;
import com.callanor.app.user.R;
import com.callanor.app.user.activity.notification.NotificationActivity;
import com.callanor.app.user.ui.LoadMoreListView;
import com.callanor.server.StubServer;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Map;

@RunWith(AppTestRunner.class)
public class NotificationTest {

    @Test
    public void noticesArePagedAndOneIsShownOnTap() {
        loginDemoUser();
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        LoadMoreListView list = activity.findViewById(R.id.lv_recently);
        idleUntil(() -> list.getAdapter() != null);
        // Footer rows are subtracted so only notices are counted; the first page holds ten.
        assertEquals(10, list.getAdapter().getCount() - list.getFooterViewsCount());

        // Row nine is the last of ten; an idle scroll state there asks for the next page, which
        // brings the total to twelve.
        list.setSelection(9);
        shadowOf(list).populateItems();
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        idleUntil(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 12);

        // Row eleven is the last of twelve; loading again finds nothing more and shows the no-more
        // toast.
        list.setSelection(11);
        shadowOf(list).populateItems();
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        idleUntil(() -> "没有更多数据了!".equals(ShadowToast.getTextOfLatestToast()));

        // Tapping position 0 opens a dialog with that notice's text; a null view is enough for
        // performItemClick here.
        list.performItemClick(null, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("平台将于本周六凌晨 2:00-4:00 进行系统维护，届时暂停服务。",
                ((TextView) dialog.findViewById(R.id.message)).getText().toString());
    }

    /**
     * Server path of the notice list, the one path the unusable replies below stand in for.
     */
    private static final String NOTICES = "/cloud-open-cus/notice/unreadNoticeDatagrid";

    private static LoadMoreListView firstPage() {
        loginDemoUser();
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        LoadMoreListView list = activity.findViewById(R.id.lv_recently);
        idleUntil(() -> list.getAdapter() != null);
        return list;
    }

    private static void loadMore(LoadMoreListView list) {
        // getCount includes footer views, so this selects the very last row, footer included.
        list.setSelection(list.getCount() - 1);
        shadowOf(list).populateItems();
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void aLaterPageThatIsBrokenOrWithoutAttributesIsAskedForAgain() {
        LoadMoreListView list = firstPage();
        // Two unusable replies for a later page: an HTML body instead of JSON, and a success
        // envelope whose data is null.
        StubServer.Handler[] broken = {
                request -> new StubServer.Raw("text/html;charset=utf-8", "<html>维护中</html>".getBytes(StandardCharsets.UTF_8)),
                request -> StubServer.envelope(true, "操作成功", null, null)};
        for (StubServer.Handler answer : broken) {
            ShadowToast.reset();
            whileAnswering(NOTICES, answer, () -> {
                loadMore(list);
                // Each failure must surface as a toast; the reset just before makes sure it is a
                // new one.
                idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            });
        }
        // With the normal reply the same page must now load and give twelve rows, so a failed page
        // was not counted as already loaded.
        loadMore(list);
        idleUntil(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 12);
    }

    @Test
    public void aRefreshThatFindsNoNoticesLeavesNoRowToTap() throws Exception {
        LoadMoreListView list = firstPage();
        SwipeRefreshLayout pull = ((Activity) list.getContext()).findViewById(R.id.srl);
        // Reads SwipeRefreshLayout's private listener by reflection so a refresh can be run
        // without simulating a drag.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener"); // what a pull down calls
        listener.setAccessible(true);
        SwipeRefreshLayout.OnRefreshListener refresh = (SwipeRefreshLayout.OnRefreshListener) listener.get(pull);
        // Answers with an empty list and a count of zero; afterwards only footers may remain, so
        // there is no notice row to tap.
        whileAnswering(NOTICES, request -> StubServer.ok(null, Map.of("list", new JsonArray(), "count", 0)), () -> {
            refresh.onRefresh();
            idleUntil(() -> "暂无数据,请稍后再试!".equals(ShadowToast.getTextOfLatestToast()));
        });
        assertEquals(0, list.getCount() - list.getFooterViewsCount());
    }
}
