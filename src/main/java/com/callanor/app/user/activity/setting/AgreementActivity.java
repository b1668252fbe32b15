/*
 * Shows the privacy policy screen from its layout and sets the title. The activity closes from
 * either the title-bar back button or the device back key.
 */
package com.callanor.app.user.activity.setting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callanor.app.user.R;
import com.callanor.app.user.activity.base.BaseActivity;

/**
 * 隐私协议
 */
public class AgreementActivity extends BaseActivity {

    @BindView(R.id.titleBar_back)
    ImageButton titleBarBack;
    @BindView(R.id.titleBar_title)
    TextView titleBarTitle;
    @BindView(R.id.titleBar_next)
    TextView titleBarNext;
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        ButterKnife.bind(this);

        titleBarTitle.setText("隐私政策");

        titleBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AgreementActivity.this.finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // finish runs on the back key, and every key event, back included, still reaches super
            // for its default handling.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
