/*
 * Runs the first-run guide: an agreement dialog that must be answered, a pager of image pages each
 * built as a PagerFragment, and a row of dot indicators kept in step with the current page. The
 * page listener shows the start button only on the last page and recolours the dots. The start
 * button clears the guide flag in AppSetting and opens WelcomeActivity with isFirst set. The
 * length of ids drives the page count, the dot count and the last-page test, so all three change
 * together.
 */
package com.callanor.app.user.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.callanor.app.user.R;
import com.callanor.app.user.activity.setting.AgreementActivity;
import com.callanor.app.user.application.AppSetting;
import com.callanor.app.user.application.MyApplication;
import com.callanor.app.user.fragment.PagerFragment;
import com.callanor.app.user.util.SelfDialog2;
import com.callanor.app.user.widget.IndicatorViewPager;

public class GuideActivity extends BaseActivity implements View.OnClickListener {
    int[] ids = {R.mipmap.guide_2, R.mipmap.guide_3, R.mipmap.guide_4};
    private Button startButton;
    private ImageView[] tips;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // The agreement dialog is shown before the pager is built; "no" calls finishAll, "yes"
        // only dismisses the dialog, and the show link opens AgreementActivity on top of it.
        initAgreeView();
        initView();
        initListener();
    }

    private void initAgreeView() {
        final SelfDialog2 selfDialog = new SelfDialog2(GuideActivity.this);
        selfDialog.setYesOnclickListener(null, new SelfDialog2.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                selfDialog.dismiss();
            }
        });
        selfDialog.setNoOnclickListener(null, new SelfDialog2.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                finishAll();
            }
        });
        selfDialog.setShowOnclickListener(new SelfDialog2.onShowOnclickListener() {
            @Override
            public void onShowClick() {
                startActivity(new Intent(GuideActivity.this, AgreementActivity.class));
            }
        });
        selfDialog.show();
        // With cancelable off, neither back nor an outside tap closes the dialog, so the user has
        // to pick yes or no.
        selfDialog.setCancelable(false);
    }

    public void initView() {
        IndicatorViewPager mIndicatorViewpager = findViewById(R.id.viewPager);
        startButton = findViewById(R.id.start);
        mIndicatorViewpager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        mIndicatorViewpager.setCurrentItem(0);
        mIndicatorViewpager.setOnPageChangeListener(new PageChangeListener());

        ViewGroup group = findViewById(R.id.viewGroup);
        // One dot per page; dot 0 starts selected to match setCurrentItem(0), and every other dot
        // starts with the normal icon.
        tips = new ImageView[ids.length];
        for (int i = 0; i < tips.length; i++) {
            ImageView imageView = new ImageView(MyApplication.getInstance().getApplicationContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
            tips[i] = imageView;
            if (i == 0) {
                tips[i].setBackgroundResource(R.mipmap.icon_page_sel);
            } else {
                tips[i].setBackgroundResource(R.mipmap.icon_page_nor);
            }

            // Each dot gets 10 px side margins and a 30 px bottom margin, and these params are the
            // ones the group applies when the dot is added.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            params.leftMargin = 10;
            params.rightMargin = 10;
            params.bottomMargin = 30;
            group.addView(imageView, params);
        }
    }

    public void initListener() {
        startButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.start) {
            // Clearing the flag before leaving makes FirstActivity go straight to WelcomeActivity
            // on later launches, and isFirst tells the welcome screen that this run came from the
            // guide.
            AppSetting.getInstance(MyApplication.getInstance().getApplicationContext()).setNeedGuide(false);
            Intent intent = new Intent(MyApplication.getInstance().getApplicationContext(), WelcomeActivity.class);
            intent.putExtra("isFirst", true);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Only the dot at selectItems gets the selected icon; for example, with three pages, selecting
     * index 2 gives normal, normal, selected.
     */
    private void setImageBackground(int selectItems) {
        for (int i = 0; i < tips.length; i++) {
            if (i == selectItems) {
                tips[i].setBackgroundResource(R.mipmap.icon_page_sel);
            } else {
                tips[i].setBackgroundResource(R.mipmap.icon_page_nor);
            }
        }
    }

    private class MyAdapter extends FragmentPagerAdapter {
        MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return ids.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page fragment receives the whole image array and the shared start button, plus
            // its position as the "num" argument.
            Fragment fragment = new PagerFragment(ids, startButton);
            Bundle bundle = new Bundle();
            bundle.putInt("num", position);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // With three images the start button appears only at index 2, and paging back to 0 or
            // 1 hides it again.
            if (arg0 == (ids.length - 1)) {
                startButton.setVisibility(View.VISIBLE);
            } else {
                startButton.setVisibility(View.GONE);
            }
            setImageBackground(arg0);
        }
    }
}
