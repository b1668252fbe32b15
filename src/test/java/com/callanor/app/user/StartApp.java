/*
 * A single Robolectric test that walks the app from its launcher activity through each screen the
 * app opens by itself. It prints the visible text and saves PNG screenshots under target/start.
 * The start.as property sets the app state: any value but "new" turns the guide off, and "user"
 * also logs the demo user in. Each step builds the activity named by the last started intent, runs
 * the main looper, and records the screen plus any newly shown dialog and toast. It then runs the
 * app's timers until another activity is started. The loop ends when nothing starts, when an
 * intent has no component, or after 20 steps.
 */
package com.callanor.app.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.callanor.app.user.application.AppSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

/** The start command, see README "Start the app". -Dstart.as=new (default) | returning | user. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    private static final File OUT = new File("target/start");
    /**
     * Numbers the screenshot files so they sort in the order they were taken.
     */
    private int shot;
    /**
     * The dialog already recorded, so a dialog that stays the latest across steps is printed only
     * once.
     */
    private Dialog shownDialog;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String as = System.getProperty("start.as", "new");
        if (!as.equals("new")) AppSetting.getInstance(app).setNeedGuide(false);
        if (as.equals("user")) TestSupport.loginDemoUser();
        OUT.mkdirs();
        // Removes screenshots left from an earlier run, so the folder holds this run alone.
        for (File old : OUT.listFiles()) old.delete();
        System.out.println("Server replacement: " + System.getProperty("callanor.api") + "   state: " + as);

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Resolves the launcher activity within the app's own package, and the first match is
        // taken. NEW_TASK matches how a launcher starts it.
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        launcher.setClassName(app, found.get(0).activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Intent next = launcher;
        ActivityController<? extends Activity> previous = null;
        for (int step = 1; next != null && step <= 20; step++) {
            if (next.getComponent() == null) { // a screen of the system, e.g. the install grant
                System.out.println("== " + step + " (system) " + next.getAction() + " " + next.getDataString());
                break;
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
            // The old screen is paused and stopped only after the new one is set up, the same
            // order the system uses.
            if (previous != null) previous.pause().stop();
            // Without the clock advanced, only tasks already due run, so the app's delays don't
            // fire before the screen is recorded.
            run(1500, false);
            show(step, controller.get());
            next = waitForNextScreen();
            previous = controller;
        }
        System.out.println("== 等待用户操作（no input is simulated; the run ends here）. Screens: " + OUT.getAbsolutePath());
    }

    /** Runs the main looper for a while of real time (the server's answers arrive on other threads). */
    private static void run(long millis, boolean advanceClock) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Each pass moves the looper clock 100 ms and sleeps at least 20 ms of real time. So
            // 4000 ms of real time covers at most 200 passes, which is up to 20 s of app clock.
            if (advanceClock) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            else shadowOf(Looper.getMainLooper()).idle();
            // Only peeks, so the queued intent stays for waitForNextScreen to take.
            if (advanceClock && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null) return;
            Thread.sleep(20);
        }
    }

    /** Lets the app's own timers run (e.g. the welcome delay) until it starts another screen, or gives up. */
    private static Intent waitForNextScreen() throws InterruptedException {
        run(4000, true);
        // One more idle lets work posted just before the start finish before the intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Unlike the peek in run, this removes the intent from the queue, so the next step sees
        // only newer starts.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private void show(int step, Activity activity) throws IOException {
        // Marks a screen that finished itself, for example right after it started the next one.
        System.out.println("== " + step + " " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
        print(activity.getWindow().getDecorView());
        save(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // isShowing leaves out a dialog that was opened and already dismissed.
        if (dialog != null && dialog != shownDialog && dialog.isShowing()) {
            shownDialog = dialog;
            System.out.println("   [对话框 dialog]");
            print(dialog.getWindow().getDecorView());
            save(dialog.getWindow().getDecorView(), activity.getClass().getSimpleName() + "-dialog");
        }
        if (ShadowToast.shownToastCount() > 0) System.out.println("   [提示 toast] " + ShadowToast.getTextOfLatestToast());
        // Clears toasts so the next step reports only its own.
        ShadowToast.reset();
    }

    /** Prints the visible texts (an empty field: its hint in brackets). */
    private static void print(View view) {
        // isShown is false if this view or any ancestor is hidden, so a whole hidden subtree is
        // skipped.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) System.out.println("   " + text.toString().replace('\n', ' '));
            else if (view instanceof EditText && ((EditText) view).getHint() != null) System.out.println("   [" + ((EditText) view).getHint() + "]");
        }
        // Walks the children in order, depth first, so the text prints in layout order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }

    private void save(View view, String name) throws IOException {
        // A view that was never laid out has no size. It gets measured at most as wide as the
        // display, with a free height.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            int width = view.getResources().getDisplayMetrics().widthPixels;
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // A view that still has no size has nothing to draw, and no file is written.
        if (view.getWidth() == 0 || view.getHeight() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // White under the view, so areas the view leaves transparent come out white in the PNG.
        bitmap.eraseColor(Color.WHITE);
        view.draw(new Canvas(bitmap));
        // %02d pads the counter: the third picture of a dialog is named 03-<activity>-dialog.png.
        File file = new File(OUT, String.format("%02d-%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   -> " + file.getPath());
    }
}
