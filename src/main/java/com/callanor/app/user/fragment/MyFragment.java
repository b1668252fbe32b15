/*
 * Shows the signed-in user's avatar, display name and today's date above a three-tab pager of
 * child fragments, and opens the settings screen from a text button. onCreateView inflates the
 * layout, binds views with ButterKnife and then runs initUI, which reads
 * MyApplication.getCurrentUser(). onDestroyView releases those bindings. The pager adapter creates
 * each child fragment on first request and stores it in a field of this fragment, so later getItem
 * calls reuse the same instance.
 */
package com.callanor.app.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.quavazo.toolset.util.ValidUtil;
import com.quavazo.toolset.widget.RoundImageView;
import com.callanor.app.user.R;
import com.callanor.app.user.activity.setting.SettingActivity;
import com.callanor.app.user.application.MyApplication;
import com.callanor.app.user.model.User;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyFragment extends Fragment {

    /**
     * These view fields are filled by ButterKnife.bind in onCreateView and set to null again by
     * unbind in onDestroyView.
     */
    @BindView(R.id.img_logo)
    RoundImageView imgLogo;
    @BindView(R.id.tv_setting)
    TextView tv_setting;
    @BindView(R.id.vp_my_pager)
    ViewPager myPageVp;
    @BindView(R.id.tab_layout)
    TabLayout mLayoutTab;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_date)
    TextView tv_date;

    /**
     * Holds the result of ButterKnife.bind from onCreateView, so onDestroyView can release the
     * bindings.
     */
    private Unbinder unbinder;
    /**
     * Lazily created child pages, shared by the adapter's getItem; each stays null until its tab
     * is first requested.
     */
    private TestReportFragment testReportFragment;
    private SchemeFragment schemeFragment;
    private DevReportFragment devReportFragment;

    private class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * Titles are read by position 0 to 2, in the same order as the pages returned by getItem.
         */
        private  String[] tabTitles = new String[]{"测评报告","训练方案","训练报告"};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        /**
         * Positions 0, 1 and 2 map to the test report, scheme and development report fragments.
         * Any other position takes the default branch, clears flag and returns null.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment tFragment = null;
            boolean flag = true;
            switch (position) {
                case 0:
                    if (testReportFragment == null)
                        testReportFragment = new TestReportFragment();
                    tFragment = testReportFragment;
                    break;
                case 1:
                    if (schemeFragment == null)
                        schemeFragment = new SchemeFragment();
                    tFragment = schemeFragment;
                    break;
                case 2:
                    if (devReportFragment == null)
                        devReportFragment = new DevReportFragment();
                    tFragment = devReportFragment;
                    break;
                default:
                    flag = false;
                    break;
            }
            if (flag)
                return tFragment;
            else
                return null;

        }

        /**
         * super is not called, so a page that leaves the pager's range is not detached by
         * FragmentPagerAdapter.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public int getCount() {
            // TAB_COUNT is 3, matching the three titles and the three getItem cases.
            return TAB_COUNT;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The array is indexed directly, so a position outside 0 to 2 throws
            // ArrayIndexOutOfBoundsException.
            return tabTitles[position];
        }
    }

    private final static int TAB_COUNT = 3;
    private static final int TAB_0 = 0;
    private static final int TAB_1 = 1;
    private static final int TAB_2 = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, null);

        // Binding must come before initUI, because initUI writes to the bound fields.
        unbinder = ButterKnife.bind(this, view);

        initUI();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 反注册
        unbinder.unbind();
    }

    /**
     * When there is no current user, the method returns without filling in the views or setting a
     * pager adapter.
     */
    private void initUI() {
        MyApplication.getInstance();
        User user  = MyApplication.getCurrentUser();
        if (user != null) {
            String userLogo = user.getUser_logo();
            // The image is loaded only when ValidUtil.checkStringNull does not flag the logo URL.
            // The same default icon is used as the placeholder, the error image and the fallback.
            if (!ValidUtil.checkStringNull(userLogo))
                Glide.with(getActivity()).load(userLogo).asBitmap()
                        .error(R.mipmap.icon_default).placeholder(R.mipmap.icon_default)
                        .fallback(R.mipmap.icon_default).into(imgLogo);
            // The real name is shown when present; otherwise the account's user name is shown.
            if (!ValidUtil.checkStringNull(user.getReal_name()))
                tv_name.setText(user.getReal_name());
            else
                tv_name.setText(user.getUser_name());

            // The device's current date, in yyyy-MM-dd form, is written once each time the view is
            // created.
            tv_date.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));

            // The child fragment manager is used because the pages are nested inside this
            // fragment. setupWithViewPager builds the tabs from getPageTitle.
            myPageVp.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
            mLayoutTab.setupWithViewPager(myPageVp);
        }
    }

    @OnClick({R.id.tv_setting})
    public void onViewClicked(View view) {
        // Only the settings text is registered for clicks; it starts SettingActivity from the
        // application context.
        switch (view.getId()) {
            case R.id.tv_setting:
                startActivity(new Intent(MyApplication.getInstance().getApplicationContext(), SettingActivity.class));
                break;
            default:
                break;
        }
    }
}
