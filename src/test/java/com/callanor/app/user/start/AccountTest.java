/*
 * Drives the account screens under Robolectric against the stub server, whose store the tests read
 * and edit directly. The tests cover organisation search returning a result to its caller,
 * password reset gated by a sent verification code, and profile editing with phone validation. A
 * last test checks that the profile screen closes when no account is stored. Each test builds its
 * activity, fills fields through the type helper and waits with idleUntil for server replies
 * before asserting on toasts, activity results or the stored JSON records. Tests that change a
 * shared stored record put its values back in a finally block so later tests see the seeded data.
 */
package com.callanor.app.user.start;

import static com.callanor.app.user.TestSupport.idleUntil;
import static com.callanor.app.user.TestSupport.loginDemoUser;
import static com.callanor.app.user.TestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.callanor.app.user.AppTestRunner;
import com.callanor.app.user.R;
import com.callanor.app.user.activity.userInfo.ChangePswActivity;
import com.callanor.app.user.activity.userInfo.PersonalInformationActivity;
import com.callanor.app.user.activity.userInfo.SearchActivity;
import com.callanor.app.user.application.AppSetting;
import com.google.gson.JsonObject;
import com.quavazo.toolset.util.Md5Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class AccountTest {

    @Test
    public void searchReturnsTheChosenOrganisation() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        // Typing the term is what starts the search, and the list is only made visible once
        // results are in, so the wait is on visibility rather than on the adapter.
        type(activity, R.id.edit_search, "大学");
        idleUntil(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(1, list.getAdapter().getCount());
        // Tapping the single row must finish the search with RESULT_OK and hand back the
        // organisation's name and id as extras; the id is compared as a boxed Long, hence 2L and
        // not 2.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("示范大学心理咨询中心", shadowOf(activity).getResultIntent().getStringExtra("tenant_name"));
        assertEquals(2L, shadowOf(activity).getResultIntent().getSerializableExtra("tenant_id"));
    }

    @Test
    public void passwordIsResetOnlyWithTheCodeSent() {
        // The stored password is the MD5 of the password followed by the user name, the same form
        // the reset is checked against at the end.
        JsonObject user = new JsonObject();
        user.addProperty("user_name", "lisi");
        user.addProperty("user_pwd", Md5Util.md5("old111lisi"));
        user.addProperty("user_phone", "13911112222");
        server().store.add("users", user);

        ChangePswActivity activity = Robolectric.buildActivity(ChangePswActivity.class).setup().get();
        type(activity, R.id.et_user_name, "lisi");
        // Sending a code must put it into the server's vcodes collection and show a toast with the
        // phone number partly masked.
        activity.findViewById(R.id.bt_send_code).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码已发送至 139****2222", ShadowToast.getTextOfLatestToast());
        // Reads the real code back from the store so the first submit can use a code that is
        // certainly different.
        String code = server().store.where("vcodes", v -> v.get("user_name").getAsString().equals("lisi"))
                .get(0).get("vcode").getAsString();

        // Picks a wrong six-digit code: 111111 if the sent code happens to be 000000, otherwise
        // 000000.
        type(activity, R.id.et_vcode, code.equals("000000") ? "111111" : "000000");
        type(activity, R.id.et_new_psw, "new222");
        type(activity, R.id.et_confirm_psw, "new222");
        // Cleared so the wait below ends on the toast from this submit and not on the earlier send
        // toast.
        ShadowToast.reset();
        activity.findViewById(R.id.bt_submit).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());
        // The record object is the one the server edits, so reading its field proves the failed
        // attempt left the password unchanged.
        assertEquals(Md5Util.md5("old111lisi"), user.get("user_pwd").getAsString());

        // Only the code changes; the new password fields keep their values from the failed
        // attempt.
        type(activity, R.id.et_vcode, code);
        activity.findViewById(R.id.bt_submit).performClick();
        // A successful reset finishes the screen, and the stored hash becomes the MD5 of the new
        // password followed by the user name.
        idleUntil(activity::isFinishing);
        assertEquals(Md5Util.md5("new222lisi"), user.get("user_pwd").getAsString());
    }

    @Test
    public void profileEditIsCheckedAndSaved() {
        // Record 1 is kept as a deep copy for restoring, then given a birth value so the formatted
        // date shown on screen can be checked.
        JsonObject stored = server().store.find("users", 1);
        JsonObject before = stored.deepCopy();
        stored.addProperty("user_birth", 801979200L);
        try {
            loginDemoUser();
            PersonalInformationActivity activity = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
            assertEquals("1995-06-01", ((TextView) activity.findViewById(R.id.tv_age)).getText().toString());
            View save = activity.findViewById(R.id.bt_save);
            assertEquals(View.GONE, save.getVisibility());

            // The title bar's next button puts the screen into edit mode, which is what makes the
            // save button visible.
            click(activity.findViewById(R.id.titleBar_next));
            assertEquals(View.VISIBLE, save.getVisibility());
            click(activity.findViewById(R.id.tv_woman_text));
            EditText phone = activity.findViewById(R.id.tv_cell_phone);
            // A five-digit number is refused locally with a toast, so the assertion needs no wait.
            phone.setText("12345");
            click(save);
            assertEquals("请填入正确的电话号码", ShadowToast.getTextOfLatestToast());

            phone.setText("13912345678");
            click(save);
            // After a valid save, edit mode ends, the gender choice is stored as 0 and the phone
            // is saved both on the server record and in the locally stored account.
            idleUntil(() -> "修改成功!".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(View.GONE, save.getVisibility());
            assertEquals(0, stored.get("user_gender").getAsInt());
            assertEquals("13912345678", stored.get("user_phone").getAsString());
            assertTrue(AppSetting.getInstance(activity).getUserAccount().contains("13912345678"));
        } finally {
            stored.addProperty("user_gender", before.get("user_gender").getAsInt());
            stored.addProperty("user_phone", before.get("user_phone").getAsString());
            stored.addProperty("user_birth", before.get("user_birth").getAsLong());
        }
    }

    @Test
    public void profileWithoutAStoredAccountClosesInsteadOfCrashing() {
        // An empty stored account must make the profile screen finish during setup instead of
        // throwing.
        AppSetting.getInstance(RuntimeEnvironment.getApplication()).setUserAccount("");
        PersonalInformationActivity activity = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }

    /**
     * Sets the text directly on the view; a view with this id that is not an EditText makes the
     * cast throw.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A tap; ButterKnife ignores a second tap until the main looper has run. */
    static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }
}
