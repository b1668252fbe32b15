/*
 * Exercises the login and registration screens: the user name prefilled from the launching intent,
 * the organisation chosen through SearchActivity's result, a refused wrong password, and a
 * successful login that opens MainActivity and records the session. The login helper types a
 * password, clears the last toast, taps login and waits until either the screen finishes or a
 * toast appears. It then returns the next activity started by the application, or null when none
 * was started. Started activities are taken from the application shadow's queue, so each read
 * consumes one entry and the tests read them in the order the screens start them.
 */
package com.callanor.app.user.start;

import static com.callanor.app.user.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.callanor.app.user.AppTestRunner;
import com.callanor.app.user.R;
import com.callanor.app.user.activity.base.MainActivity;
import com.callanor.app.user.activity.userInfo.LoginActivity;
import com.callanor.app.user.activity.userInfo.RegisterActivity;
import com.callanor.app.user.activity.userInfo.SearchActivity;
import com.callanor.app.user.application.AppSetting;
import com.callanor.app.user.application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class LoginTest {

    /**
     * Each call consumes the entry it returns, so a second call yields the following start or
     * null.
     */
    private static Intent next() {
        return shadowOf(MyApplication.getInstance()).getNextStartedActivity();
    }

    /** Logs in; the screen opened next, or null. */
    private static Intent login(LoginActivity activity, String password) {
        ((EditText) activity.findViewById(R.id.et_user_psw)).setText(password);
        // Reset so a toast left from an earlier attempt can't end the wait below too early.
        ShadowToast.reset();
        activity.findViewById(R.id.bt_login).performClick();
        // Either outcome ends the wait: success finishes the login screen, failure shows a toast.
        idleUntil(() -> activity.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return next();
    }

    @Test
    public void wrongPasswordIsRefusedAndTheRightOneOpensTheMainWindow() {
        // Launches login the way logout does, with the name and user code extras; the name must
        // fill the user-name field.
        Intent fromSettings = new Intent(MyApplication.getInstance(), LoginActivity.class)
                .putExtra("name", "demo").putExtra("User_code", "U0001");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, fromSettings).setup().get();
        assertEquals("demo", ((EditText) activity.findViewById(R.id.et_user_name)).getText().toString());

        activity.findViewById(R.id.tv_organization).performClick();
        // The organisation tap starts SearchActivity for a result; its request intent is kept so a
        // result can be delivered to it, and the same start must also appear in the application's
        // queue.
        Intent search = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SearchActivity.class.getName(), next().getComponent().getClassName());
        // Delivers a search result by hand instead of running SearchActivity, with an empty
        // tenant_url.
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK, new Intent()
                .putExtra("tenant_name", "示范心理服务中心").putExtra("tenant_url", "").putExtra("tenant_id", 1L));
        assertEquals("示范心理服务中心", ((TextView) activity.findViewById(R.id.tv_organization)).getText().toString());

        // A wrong password starts no screen, shows the error toast and leaves the login flag off.
        assertNull(login(activity, "654321"));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(AppSetting.getInstance(activity).isLoginOn());

        // The right password opens MainActivity, sets the login flag and the current user, and
        // leaves a non-empty session id.
        Intent main = login(activity, "123456");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(AppSetting.getInstance(activity).isLoginOn());
        assertEquals("demo", MyApplication.getCurrentUser().getUser_name());
        assertFalse(MyApplication.getInstance().getSessionId().isEmpty());
    }

    @Test
    public void registeredUserCanLogIn() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.et_user_name)).setText("王五 1");
        ((EditText) register.findViewById(R.id.et_user_psw)).setText("abc123");
        ((TextView) register.findViewById(R.id.et_age)).setText("1995-06-01");
        // A name with a space and non-ASCII characters is refused before any request, so the toast
        // is checked at once.
        register.findViewById(R.id.bt_register).performClick();
        assertEquals("不能输入非法字符！", ShadowToast.getTextOfLatestToast());

        ((EditText) register.findViewById(R.id.et_user_name)).setText("wangwu");
        // Lets queued main-thread work run before tapping again, as a second tap is ignored until
        // then.
        ShadowLooper.idleMainLooper();
        register.findViewById(R.id.bt_register).performClick();
        // Successful registration finishes the screen and starts login with the new name and a
        // register flag.
        idleUntil(register::isFinishing);
        Intent toLogin = next();
        assertEquals("wangwu", toLogin.getStringExtra("name"));
        assertTrue(toLogin.getBooleanExtra("register", false));

        // The intent from registration is passed straight to the login screen, which must prefill
        // the name from it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        assertEquals("wangwu", ((EditText) login.findViewById(R.id.et_user_name)).getText().toString());
        assertEquals(MainActivity.class.getName(), login(login, "abc123").getComponent().getClassName());
        assertEquals("wangwu", MyApplication.getCurrentUser().getUser_name());
    }

    @Test
    public void anOrganisationWithItsOwnServerIsUsedAfterLogin() {
        // Names the same host by another string, so the check below can only pass if the
        // organisation's URL replaced the default.
        String own = MyApplication.getInstance().getApi_home().replace("127.0.0.1", "localhost");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class,
                new Intent(MyApplication.getInstance(), LoginActivity.class).putExtra("name", "demo")).setup().get();
        activity.findViewById(R.id.tv_organization).performClick();
        Intent search = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK, new Intent()
                .putExtra("tenant_name", "示范心理服务中心").putExtra("tenant_url", own).putExtra("tenant_id", 1L));

        // After logging in through an organisation whose tenant_url is set, the app's API base
        // must be that URL.
        assertEquals(MainActivity.class.getName(), login(activity, "123456").getComponent().getClassName());
        assertEquals(own, MyApplication.getInstance().getApi_home());
    }
}
