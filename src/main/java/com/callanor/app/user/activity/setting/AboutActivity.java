/*
 * Shows a static about page that sets the title-bar text and an about text resource, with the back
 * button calling back().
 */
package com.callanor.app.user.activity.setting;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callanor.app.user.R;
import com.callanor.app.user.activity.base.BaseActivity;

/**
 * 关于页面
 */

public class AboutActivity extends BaseActivity {

    @BindView(R.id.titleBar_back)
    ImageButton titleBarBack;
    @BindView(R.id.titleBar_title)
    TextView titleBarTitle;
    @BindView(R.id.titleBar_next)
    TextView titleBarNext;
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.logo_img)
    ImageView logoImg;
    @BindView(R.id.logo)
    RelativeLayout logo;
    @BindView(R.id.tv_about_us)
    TextView tvAboutUs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Binding must follow setContentView so the annotated fields find their views, which are
        // used just below.
        ButterKnife.bind(this);

        titleBarTitle.setText("关 于");
        // The two full-width spaces before the resource text indent its first line.
        tvAboutUs.setText("　　" + getString(R.string.about_text1));
        findViewById(R.id.titleBar_back).setOnClickListener(v -> back());
    }
}
