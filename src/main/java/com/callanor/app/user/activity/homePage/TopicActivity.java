/*
 * Hosts two pages in a ViewPager, the vote page at index 0 and the topic page at index 1, under a
 * title bar. Two header bars, ll_vote and ll_topic, are switched as the page changes, and their
 * tab labels move the pager. The adapter keeps references to the fragments that are actually
 * attached, even after the FragmentManager restores them, so that onActivityResult can tell the
 * right page to refresh using its request code.
 */
package com.callanor.app.user.activity.homePage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callanor.app.user.R;
import com.callanor.app.user.activity.base.BaseActivity;
import com.callanor.app.user.fragment.topic.TopicFragment;
import com.callanor.app.user.fragment.topic.VoteFragment;
import com.callanor.app.user.util.LogUtils;

/**
 * 功能：心话题、投票
 **/

public class TopicActivity extends BaseActivity implements View.OnClickListener {

    // mTitleBar
    @BindView(R.id.titleBar_back)
    ImageButton back;
    @BindView(R.id.titleBar_title)
    TextView mTitleBarTitle;
    @BindView(R.id.titleBar_next)
    TextView mTitleBarNext;
    @BindView(R.id.titleBar)
    RelativeLayout mTitleBar;


    @BindView(R.id.vote_vote)
    TextView vote_vote;
    @BindView(R.id.vote_topic)
    TextView vote_topic;
    @BindView(R.id.ll_vote)
    LinearLayout ll_vote;

    @BindView(R.id.topic_vote)
    TextView topic_vote;
    @BindView(R.id.topic_topic)
    TextView topic_topic;
    @BindView(R.id.ll_topic)
    LinearLayout ll_topic;

    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    /**
     * Set either when getItem creates a page or when instantiateItem returns a restored one;
     * onActivityResult checks them for null before use.
     */
    private VoteFragment voteFragment;
    private TopicFragment topicFragment;
    private int currentIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        // Binding has to follow setContentView, because the views are looked up in the window's
        // decor view and would not exist before it.
        ButterKnife.bind(this);
        setupViews();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void setupViews() {

        mTitleBarTitle.setText("心话题");

        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:

                        if (voteFragment == null) {
                            voteFragment = new VoteFragment();
                        }
                        return voteFragment;
                    case 1:

                        if (topicFragment == null) {
                            topicFragment = new TopicFragment();
                        }
                        return topicFragment;

                    default:
                        // The pager asks only for positions 0 and 1, since getCount returns 2.
                        return null;
                }
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // 重建后页面由 FragmentManager 恢复，不再经过 getItem
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                // Keeps the fields pointing at the fragment the pager really shows, so result
                // updates are not sent to an instance that was never attached.
                if (position == 0) {
                    voteFragment = (VoteFragment) fragment;
                } else {
                    topicFragment = (TopicFragment) fragment;
                }
                return fragment;
            }
        });

        // The listener is declared as a field below; it is already set when setupViews runs
        // because field initializers run before onCreate.
        mViewPager.setOnPageChangeListener(pageChangeListener);

        /**
         * 设置监听
         */
        back.setOnClickListener(this);


        vote_vote.setOnClickListener(this);
        vote_topic.setOnClickListener(this);
        topic_vote.setOnClickListener(this);
        topic_topic.setOnClickListener(this);
    }


    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int i) {


            // A header bar is swapped only when the page actually changes from the other index;
            // e.g. moving from 0 to 1 hides ll_vote and shows ll_topic.
            if (i == 1) {
                if (currentIndex == 0) {
                    ll_vote.setVisibility(View.GONE);
                    ll_topic.setVisibility(View.VISIBLE);
                }

            } else if (i == 0) {
                if (currentIndex == 1) {
                    ll_vote.setVisibility(View.VISIBLE);
                    ll_topic.setVisibility(View.GONE);
                }
            }

            // Recorded after the check so the next change compares against the page just left.
            currentIndex = i;

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };

    @Override
    public void onClick(View view) {

        // topic_vote returns to page 0 and vote_topic goes to page 1; vote_vote and topic_topic
        // have listeners but fall through to default, so tapping the current page's own tab does
        // nothing.
        switch (view.getId()) {
            case R.id.topic_vote:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.vote_topic:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.titleBar_back:
                back();
                break;
            default:
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtils.getInstance().e("--onActivityResult resultCode=" + resultCode);

        // Only RESULT_OK refreshes a page: request code 0 goes to the vote page and 1 to the topic
        // page.
        if (resultCode == RESULT_OK) {
            LogUtils.getInstance().e("--onActivityResult updateViews--");
            if (requestCode == 0 && voteFragment != null) {
                voteFragment.updateViews();
            } else if (requestCode == 1 && topicFragment != null) {
                // The topic page is told whether the item was praised, and a missing extra counts
                // as false.
                topicFragment.updateViews(data.getBooleanExtra("isPraised", false));
            }
        }
    }


}
