/*
 * Shows a two-tab screen whose tabs and swipeable pages come from one ViewPager. initUI sets the
 * title, gives the pager an adapter over the support fragment manager and links the tab layout to
 * it, so the tab labels come from getPageTitle. The adapter builds each fragment once and keeps it
 * in the activity's fields. Back closes the screen.
 */
package com.callanor.app.user.activity.homePage;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.callanor.app.user.R;
import com.callanor.app.user.activity.base.BaseActivity;
import com.callanor.app.user.application.MyApplication;
import com.callanor.app.user.fragment.knowledge.KnowledgeFragment;
import com.callanor.app.user.fragment.knowledge.OnlineCourseFragment;

public class KnowledgeActivity extends BaseActivity {
    @BindView(R.id.titleBar_back)
    ImageButton titleBarBack;
    @BindView(R.id.titleBar_title)
    TextView titleBarTitle;
    @BindView(R.id.titleBar_next)
    TextView titleBarNext;
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.vp_test_pager)
    ViewPager vpTestPager;

    /**
     * Must match the number of tabTitles entries and switch cases, because getPageTitle indexes
     * the array by position.
     */
    private static final int TAB_COUNT = 2;
    private static final int TAB_0 = 0;
    private static final int TAB_1 = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge);
        ButterKnife.bind(this);
        initUI();
    }

    private void initUI() {
        titleBarTitle.setText("心理课堂");
        // setupWithViewPager on the next line builds one tab per adapter page, labelled by
        // getPageTitle.
        vpTestPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(vpTestPager);
    }

    @OnClick(R.id.titleBar_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Fragments are held here, so getItem returns the same instance every time a page is
     * requested.
     */
    KnowledgeFragment mKnowledgeFragment;
    OnlineCourseFragment mOnlineCourseFragment;

    private class MyPagerAdapter extends FragmentPagerAdapter {
        private Fragment tFragment;
        private String tabTitles[] = new String[] { "知识", "微课" };
        MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            MyApplication.getInstance().getCurrentUser();
            // Position 0 gives the knowledge fragment and position 1 the course fragment. Any
            // other position returns null, which a getCount of 2 rules out.
            switch (position) {
                case TAB_0:
                    if (mKnowledgeFragment == null) {
                        mKnowledgeFragment = new KnowledgeFragment();
                    }
                    fragment = mKnowledgeFragment;
                    break;
                case TAB_1:
                    if (mOnlineCourseFragment == null) {
                        mOnlineCourseFragment = new OnlineCourseFragment();
                    }
                    fragment = mOnlineCourseFragment;
                    break;
                default:
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return TAB_COUNT;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are kept alive instead of being destroyed.
        }

    }
}
