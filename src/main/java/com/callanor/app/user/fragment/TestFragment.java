/*
 * Hosts a three-tab pager. The first two tabs are web pages whose addresses combine the API home
 * with the current user's id and tenant id; the third is the native QTestFragment. Views are bound
 * in onCreateView and released in onDestroyView. The pager adapter stores each child fragment in a
 * field of this fragment and overrides destroyItem to do nothing. As a result, each page is
 * created once and reused whenever the pager asks for it again.
 */
package com.callanor.app.user.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.callanor.app.user.R;
import com.callanor.app.user.application.MyApplication;
import com.callanor.app.user.model.User;
import com.callanor.app.user.util.LogUtils;

public class TestFragment extends Fragment {

    private static final String Tag = TestFragment.class.getSimpleName();

    @BindView(R.id.vp_test_pager)
    ViewPager testPageVp;

    @BindView(R.id.tab_layout)
    TabLayout mLayoutTab;

    /**
     * Sets the number of pages. It must match the length of tabTitles, because getPageTitle
     * indexes that array by position.
     */
    private static final int TAB_COUNT = 3;
    private static final int TAB_0 = 0;
    private static final int TAB_1 = 1;
    private static final int TAB_2 = 2;
    private static final int TAB_3 = 3;

    private Unbinder unbinder;

    /**
     * Child pages are kept here after getItem first creates them, and later calls return the same
     * instances.
     */
    private WebViewFragment test_fragment;
    private WebViewFragment qn_fragment;
    private QTestFragment qTestFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View mainView = inflater.inflate(R.layout.fragment_test, null);
        // The Unbinder is kept so that onDestroyView can clear the bound views.
        unbinder = ButterKnife.bind(this, mainView);

        initUI();

        LogUtils.getInstance().d("---onCreateView");

        return mainView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.getInstance().d("---onDestroyView");
        // Clears the bound pager and tab fields. Calling unbind a second time throws.
        unbinder.unbind();
    }

    private void initUI() {
        // Uses the child fragment manager, so the pages belong to this fragment rather than to the
        // activity.
        testPageVp.setAdapter(new MyPagerAdapter(getChildFragmentManager()));

        // The tabs take their count and labels from the adapter's getCount and getPageTitle.
        mLayoutTab.setupWithViewPager(testPageVp);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.getInstance().d("---onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(Tag,"---onPause");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtils.getInstance().d("---onSaveInstanceState");
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {

        private Fragment tFragment;
        private String[] tabTitles = {"测评任务","问卷任务","趣味测试"};

        MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            MyApplication application = MyApplication.getInstance();
            // The current user supplies the id and tenant id in both web addresses. Tabs 0 and 1
            // need a current user to build their pages.
            User userInfo = application.getCurrentUser();
            Fragment fragment = null;

            switch (position) {
                case TAB_0:
                    if (test_fragment == null) {
                        String test_uri = "";
                        // The address is the API home plus the page path, with the user id and
                        // tenant id as query parameters. For example, user 12 in tenant 3 gives
                        // "…/psytest.html?userid=12&tenantid=3".
                        test_uri = MyApplication.getInstance().getApi_home()
                                + "/cloud-open-cus/mobiledemo/usercustom/psytest.html"
                                + "?userid=" + userInfo.getId()
                                + "&tenantid=" + userInfo.getTenant_id();
                        test_fragment = new WebViewFragment(test_uri);
                    }
                    fragment = test_fragment;
                    break;

                case TAB_1:
                    if (qn_fragment == null) {
                        String qn_uri = "";
                        qn_uri = MyApplication.getInstance().getApi_home()
                                + "/cloud-open-cus/mobiledemo/usercustom/questiontest.html"
                                + "?userid=" + userInfo.getId()
                                + "&tenantid=" + userInfo.getTenant_id();
                        qn_fragment = new WebViewFragment(qn_uri);
                    }
                    fragment = qn_fragment;
                    break;

                case TAB_2:
                    if (qTestFragment == null)
                        qTestFragment = new QTestFragment();
                    fragment = qTestFragment;
                    break;
            }

            // A position outside 0 to 2 leaves fragment null, and null is returned.
            if (fragment != null) {
                return fragment;
            }
            return null;
        }

        @Override
        public int getCount() {
            return TAB_COUNT;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The position indexes tabTitles directly, so only positions 0 to 2 are valid.
            return tabTitles[position];
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // 不销毁页面，保留已创建的Fragment
        }
    }
}
