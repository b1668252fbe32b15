/*
 * Hosts the five tab screens (home, test, train, consult, my) under a BottomBar, swapping
 * fragments in one container. Each fragment is added on first use and then shown while the others
 * are hidden. curTab holds the 1-based number of the shown tab, and tags[curTab - 1] is the tag
 * used to add and find that tab's fragment. A network check runs at creation and on every tab
 * selection and opens LoginActivity when offline. The static instance lets other classes call
 * refresh, finishAc and showFragmentTrain. Back asks for confirmation before finishing.
 */
package com.callanor.app.user.activity.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavazo.toolset.widget.CustomDialog;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabReselectListener;
import com.roughike.bottombar.OnTabSelectListener;
import com.callanor.app.user.R;
import com.callanor.app.user.activity.userInfo.LoginActivity;
import com.callanor.app.user.fragment.ConsultancyFragment;
import com.callanor.app.user.fragment.HomeFragment;
import com.callanor.app.user.fragment.MyFragment;
import com.callanor.app.user.fragment.TestFragment;
import com.callanor.app.user.fragment.TrainFragment;
import com.callanor.app.user.util.APKDownloadUtils;
import com.callanor.app.user.util.NetWorkUtil;

public class MainActivity extends BaseActivity {
    private static final String TAG = MainActivity.class.getSimpleName();
    public final static int ADD_ORDER = 111;
    @BindView(R.id.bottomBar)
    public BottomBar bottomBar;


    /**
     * Holds the most recently created MainActivity for getInstance; nothing in this class resets
     * it.
     */
    private static MainActivity mMainInstance;
    private HomeFragment homeFragment;
    private ConsultancyFragment consultancyFragment;
    private TestFragment testFragment;
    private TrainFragment trainFragment;
    private MyFragment myFragment;
    /**
     * 0 means no tab is shown yet, so the first selection of any tab, home included, passes its
     * curTab check. Values 1 to 5 map to tags[0] through tags[4].
     */
    private int curTab = 0;
    /**
     * Index i is the tag for tab number i + 1 and the fixed slot that hideAddedFragment checks, so
     * the order must match the showFragment methods.
     */
    private String tags[] = {"home", "test", "train", "consult", "my"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The binding must run before llShowOption and bottomBar are used below, since both stay
        // null until ButterKnife sets them.
        ButterKnife.bind(this);
        // finish() inside initNETState does not stop this method, so the remaining setup still
        // runs when offline.
        initNETState();
        if (checkInstall()) {
            APKDownloadUtils.update(this.getApplicationContext(), false);
        }
        mMainInstance = MainActivity.this;
        // Sizes the option layout to one fifth of the display width, one slot per tab; for
        // example, a 1080 px wide display gives 216 px.
        llShowOption.getLayoutParams().width = getWindowManager().getDefaultDisplay().getWidth() / 5;
        // Nothing else here adds a fragment, so the first fragment appears only through the
        // tab-select listener.
        initBottomBar();
    }

    private void initNETState() {
        // When offline it shows a toast, opens LoginActivity and finishes; the return only leaves
        // this method, and callers carry on.
        if (!NetWorkUtil.isNetworkConnected(this)) {
            showCusToast("网络断开连接");
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
    }

    private void initBottomBar() {
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(int tabId) {
                // The check runs before the switch, and the switch still runs after LoginActivity
                // is started when offline.
                initNETState();
                switch (tabId) {
                    case R.id.tab_consult:
                        showFragmentConsultancy();
                        break;
                    case R.id.tab_home:
                        Log.e(TAG, "onTabSelected: teb_home");
                        showFragmentHome();
                        break;
                    case R.id.tab_my:
                        showFragmentMy();
                        break;
                    case R.id.tab_test:
                        showFragmentTest();
                        break;
                    case R.id.tab_train:
                        showFragmentTrain();
                        break;
                }
            }
        });

        // Reselecting the tab that is already shown does nothing.
        bottomBar.setOnTabReselectListener(new OnTabReselectListener() {
            @Override
            public void onTabReSelected(int tabId) {
            }
        });
    }

    private void showFragmentMy() {
        // The same tab twice in a row is skipped. Otherwise the method reuses the field, then
        // looks the fragment up by tag (for instance after restore), and creates it only if both
        // are null.
        if (curTab != 5) {
            curTab = 5;
            if (myFragment == null) {
                myFragment = (MyFragment) getSupportFragmentManager().findFragmentByTag(tags[curTab - 1]);
            }
            if (myFragment == null) {
                myFragment = new MyFragment();
            }
            // The fragment is added only when not yet added, since adding an already-added
            // fragment makes FragmentManager throw.
            if (!myFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.contentContainer, myFragment, tags[curTab - 1])
                        .commit();
            }

            // Passing this tab's own tag keeps this fragment out of the hiding pass, and the show
            // then runs in its own transaction.
            hideAddedFragment(tags[curTab - 1]); // 隐藏其他已经加入的Fragment

            getSupportFragmentManager().beginTransaction()
                    .show(myFragment)
                    .commit();
        }
    }

    /**
     * 咨询fragment
     */
    private void showFragmentConsultancy() {
        // Same steps as showFragmentMy, for tab number 4 with the tag "consult".
        if (curTab != 4) {
            curTab = 4;
            if (consultancyFragment == null) {
                consultancyFragment = (ConsultancyFragment) getSupportFragmentManager().findFragmentByTag(tags[curTab - 1]);
            }
            if (consultancyFragment == null) {
                consultancyFragment = new ConsultancyFragment();
            }
            if (!consultancyFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.contentContainer, consultancyFragment, tags[curTab - 1])
                        .commit();
            }

            hideAddedFragment(tags[curTab - 1]); // 隐藏其他已经加入的Fragment

            getSupportFragmentManager().beginTransaction()
                    .show(consultancyFragment)
                    .commit();
        }
    }
    
    public void showFragmentTrain() {
        // Same steps for tab number 3 with the tag "train"; being public, it can also be reached
        // through getInstance.
        if (curTab != 3) {
            curTab = 3;
            if (trainFragment == null) {
                trainFragment = (TrainFragment) getSupportFragmentManager().findFragmentByTag(tags[curTab - 1]);
            }
            if (trainFragment == null) {
                trainFragment = new TrainFragment();
            }
            if (!trainFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.contentContainer, trainFragment, tags[curTab - 1])
                        .commit();
            }

            hideAddedFragment(tags[curTab - 1]); // 隐藏其他已经加入的Fragment

            getSupportFragmentManager().beginTransaction()
                    .show(trainFragment)
                    .commit();
        }
    }
 
    private void showFragmentTest() {
        // Same steps for tab number 2 with the tag "test".
        if (curTab != 2) {
            curTab = 2;
            if (testFragment == null) {
                testFragment = (TestFragment) getSupportFragmentManager().findFragmentByTag(tags[curTab - 1]);
            }
            if (testFragment == null) {
                testFragment = new TestFragment();
            }
            if (!testFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.contentContainer, testFragment, tags[curTab - 1])
                        .commit();
            }

            hideAddedFragment(tags[curTab - 1]); // 隐藏其他已经加入的Fragment

            getSupportFragmentManager().beginTransaction()
                    .show(testFragment)
                    .commit();
        }
    }

    private void showFragmentHome() {
        // Same steps for tab number 1 with the tag "home".
        if (curTab != 1) {
            curTab = 1;
            if (homeFragment == null) {
                homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(tags[curTab - 1]);
            }
            if (homeFragment == null) {
                homeFragment = new HomeFragment();
            }
            if (!homeFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.contentContainer, homeFragment, tags[curTab - 1])
                        .commit();
            }
            hideAddedFragment(tags[curTab - 1]); // 隐藏其他已经加入的Fragment
            getSupportFragmentManager().beginTransaction()
                    .show(homeFragment)
                    .commit();
        }
    }

    /**
     * Returns null until the first onCreate has stored an instance.
     */
    public static MainActivity getInstance() {
        return mMainInstance;
    }

    private void stateCheck(Bundle savedInstanceState) {
        // With no saved state, it creates all five fragments and adds them in one transaction,
        // then shows home and hides the rest in a second transaction.
        if (savedInstanceState == null) {
            homeFragment = new HomeFragment();
            testFragment = new TestFragment();
            trainFragment = new TrainFragment();
            consultancyFragment = new ConsultancyFragment();
            myFragment = new MyFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.contentContainer, homeFragment, tags[0])
                    .add(R.id.contentContainer, testFragment, tags[1])
                    .add(R.id.contentContainer, trainFragment, tags[2])
                    .add(R.id.contentContainer, consultancyFragment, tags[3])
                    .add(R.id.contentContainer, myFragment, tags[4])
                    .commit();
            getSupportFragmentManager().beginTransaction()
                    .show(homeFragment)
                    .hide(testFragment)
                    .hide(trainFragment)
                    .hide(consultancyFragment)
                    .hide(myFragment)
                    .commit();
        } else {
            // With saved state, it takes the restored fragments by their tags and shows the My tab
            // while hiding the other four.
            homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(tags[0]);
            testFragment = (TestFragment) getSupportFragmentManager().findFragmentByTag(tags[1]);
            trainFragment = (TrainFragment) getSupportFragmentManager().findFragmentByTag(tags[2]);
            consultancyFragment = (ConsultancyFragment) getSupportFragmentManager().findFragmentByTag(tags[3]);
            myFragment = (MyFragment) getSupportFragmentManager().findFragmentByTag(tags[4]);
            getSupportFragmentManager().beginTransaction()
                    .show(myFragment)
                    .hide(testFragment)
                    .hide(trainFragment)
                    .hide(consultancyFragment)
                    .hide(homeFragment)
                    .commit();
        }
    }

    /**
     * For every tag other than the given one, it re-reads that fragment field from FragmentManager
     * by tag and hides the fragment if it exists, each in its own transaction. For example,
     * "train" hides home, test, consult and my. This also overwrites those fields with whatever
     * the manager holds, including null.
     */
    private void hideAddedFragment(String tag) { // 隐藏除当前以外已经加入的Fragment
        if (!tag.equals(tags[0])) {
            homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(tags[0]);
            if (homeFragment != null) {
                getSupportFragmentManager().beginTransaction()
                        .hide(homeFragment)
                        .commit();
            }
        }
        if (!tag.equals(tags[1])) {
            testFragment = (TestFragment) getSupportFragmentManager().findFragmentByTag(tags[1]);
            if (testFragment != null) {
                getSupportFragmentManager().beginTransaction()
                        .hide(testFragment)
                        .commit();
            }
        }
        if (!tag.equals(tags[2])) {
            trainFragment = (TrainFragment) getSupportFragmentManager().findFragmentByTag(tags[2]);
            if (trainFragment != null) {
                getSupportFragmentManager().beginTransaction()
                        .hide(trainFragment)
                        .commit();
            }
        }
        if (!tag.equals(tags[3])) {
            consultancyFragment = (ConsultancyFragment) getSupportFragmentManager().findFragmentByTag(tags[3]);
            if (consultancyFragment != null) {
                getSupportFragmentManager().beginTransaction()
                        .hide(consultancyFragment)
                        .commit();
            }
        }
        if (!tag.equals(tags[4])) {
            myFragment = (MyFragment) getSupportFragmentManager().findFragmentByTag(tags[4]);
            if (myFragment != null) {
                getSupportFragmentManager().beginTransaction()
                        .hide(myFragment)
                        .commit();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back opens a confirm dialog instead of closing at once; its message is exit_confirm, a
        // space, app_name and "?". OK dismisses the dialog and finishes, and Cancel only
        // dismisses.
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
        customBuilder.setTitle(getResources().getString(R.string.exit))
                .setMessage(getResources().getString(R.string.exit_confirm) + " " + getResources().getString(R.string.app_name) + "?")
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    public void refresh() {
        // Forwards only once the consultancy fragment has been created or found by tag; before
        // that, the call does nothing.
        if (null != consultancyFragment) {
            consultancyFragment.refresh();
        }
    }

    /**
     * Lets code holding getInstance() close this activity.
     */
    public void finishAc() {
        finish();
    }

    /**
     * Set by ButterKnife in onCreate, where its width is then set to a fifth of the display.
     */
    @BindView(R.id.ll_show_option)
    LinearLayout llShowOption;
}
