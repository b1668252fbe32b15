package com.callanor.app.user.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.callanor.app.user.AppTestRunner;
import com.callanor.app.user.R;
import com.callanor.app.user.activity.base.FirstActivity;
import com.callanor.app.user.activity.base.GuideActivity;
import com.callanor.app.user.activity.base.WelcomeActivity;
import com.callanor.app.user.activity.setting.AgreementActivity;
import com.callanor.app.user.activity.userInfo.LoginActivity;
import com.callanor.app.user.application.AppSetting;
import com.callanor.app.user.application.MyApplication;
import com.callanor.app.user.widget.IndicatorViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** First run: launcher, privacy dialog and guide, welcome, login. */
@RunWith(AppTestRunner.class)
public class StartFlowTest {

    private static Intent next() {
        return shadowOf(MyApplication.getInstance()).getNextStartedActivity();
    }

    @Test
    public void firstRunGoesThroughGuideAndWelcomeToLogin() {
        Robolectric.buildActivity(FirstActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        Intent guideIntent = next();
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.tv_show).performClick();
        assertEquals(AgreementActivity.class.getName(), next().getComponent().getClassName());
        privacy.findViewById(R.id.yes).performClick();
        assertFalse(privacy.isShowing());

        View start = guide.findViewById(R.id.start);
        assertEquals(View.GONE, start.getVisibility());
        ((IndicatorViewPager) guide.findViewById(R.id.viewPager)).setCurrentItem(2);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertFalse(AppSetting.getInstance(guide).isNeedGuide());
        Intent welcomeIntent = next();
        assertEquals(WelcomeActivity.class.getName(), welcomeIntent.getComponent().getClassName());

        Robolectric.buildActivity(WelcomeActivity.class, welcomeIntent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent login = next();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("isFirst", false));

        // 再次启动不再显示引导页
        Robolectric.buildActivity(FirstActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        assertEquals(WelcomeActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void refusingThePrivacyPolicyLeavesTheApp() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        assertTrue(guide.isFinishing());
    }
}
