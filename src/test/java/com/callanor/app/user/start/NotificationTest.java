package com.callanor.app.user.start;

import static com.callanor.app.user.TestSupport.idleUntil;
import static com.callanor.app.user.TestSupport.loginDemoUser;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.AbsListView;
import android.widget.TextView;

import com.callanor.app.user.AppTestRunner;
import com.callanor.app.user.R;
import com.callanor.app.user.activity.notification.NotificationActivity;
import com.callanor.app.user.ui.LoadMoreListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class NotificationTest {

    @Test
    public void noticesArePagedAndOneIsShownOnTap() {
        loginDemoUser();
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        LoadMoreListView list = activity.findViewById(R.id.lv_recently);
        idleUntil(() -> list.getAdapter() != null);
        assertEquals(10, list.getAdapter().getCount() - list.getFooterViewsCount());

        list.setSelection(9);
        shadowOf(list).populateItems();
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        idleUntil(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 12);

        list.setSelection(11);
        shadowOf(list).populateItems();
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        idleUntil(() -> "没有更多数据了!".equals(ShadowToast.getTextOfLatestToast()));

        list.performItemClick(null, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("平台将于本周六凌晨 2:00-4:00 进行系统维护，届时暂停服务。",
                ((TextView) dialog.findViewById(R.id.message)).getText().toString());
    }
}
