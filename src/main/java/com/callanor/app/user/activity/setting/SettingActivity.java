/*
 * Settings screen that shows the cache size and app version, and turns taps on its rows into
 * dialogs, other screens, an update check or logout. ButterKnife binds the views in onCreate,
 * setupViews fills in the displayed values, and each tap on a bound view arrives in onViewClicked,
 * which switches on the view id. Dialing the hotline, clearing the cache and logging out each ask
 * for confirmation in a CustomDialog first. Logout sends a GET request and, whether it succeeds or
 * fails, ends the local session through AppSetting, finishes open activities and opens the login
 * screen with the previous user's name and code.
 */
package com.callanor.app.user.activity.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavazo.toolset.util.FileUtil;
import com.quavazo.toolset.widget.CustomDialog;
import com.callanor.app.user.R;
import com.callanor.app.user.activity.base.BaseActivity;
import com.callanor.app.user.activity.base.MainActivity;
import com.callanor.app.user.activity.userInfo.ChangePswActivity;
import com.callanor.app.user.activity.userInfo.LoginActivity;
import com.callanor.app.user.activity.userInfo.PersonalInformationActivity;
import com.callanor.app.user.application.AppSetting;
import com.callanor.app.user.application.MyApplication;
import com.callanor.app.user.model.User;
import com.callanor.app.user.util.APKDownloadUtils;
import com.callanor.app.user.util.APKVersionCodeUtils;
import com.callanor.app.user.util.OkHttpManager;

import java.util.HashMap;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.btn_unlogin)
    Button unlogin;
    @BindView(R.id.titleBar_back)
    ImageButton back;
    @BindView(R.id.titleBar_title)
    TextView mTitleBarTitle;
    @BindView(R.id.titleBar_next)
    TextView mTitleBarNext;
    @BindView(R.id.titleBar)
    RelativeLayout mTitleBar;
    /**
     * Holds the hotline number; its current text is read each time the dial dialog opens and again
     * when the call intent is built.
     */
    @BindView(R.id.complain_phone)
    TextView phone;
    @BindView(R.id.rl_phone)
    LinearLayout rl_phone;
    @BindView(R.id.rl_password)
    LinearLayout rl_password;
    /**
     * Shows the cache size from setupViews, and is overwritten with "0B" after a confirmed clear
     * rather than measured again.
     */
    @BindView(R.id.cacheSize)
    TextView cacheSize;
    @BindView(R.id.rl_clear)
    LinearLayout rl_clear;
    @BindView(R.id.version)
    TextView version;
    @BindView(R.id.rl_version)
    LinearLayout rl_version;
    @BindView(R.id.fb)
    LinearLayout fb;
    @BindView(R.id.about)
    LinearLayout about;
    @BindView(R.id.setting_list)
    LinearLayout mSettingList;
    @BindView(R.id.ll_person_information)
    LinearLayout mLlPersonInformation;

    /**
     * setContentView must come before ButterKnife.bind, since binding looks views up in the
     * inflated layout, and bind must come before setupViews, which writes to the bound fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        setupViews();
    }

    /**
     * Fills the views once per creation: the cache size is measured from the application context's
     * cache and the version name from the installed package, so both values stay fixed until the
     * screen is rebuilt or the cache is cleared here.
     */
    public void setupViews() {

        cacheSize.setText(FileUtil.getCacheSize(MyApplication.getInstance().getApplicationContext()));
        version.setText(APKVersionCodeUtils.getVerName(this));
        mTitleBarTitle.setText("设置");
    }

    /**
     * Starts the login screen with the given user's name under "name" and code under "User_code";
     * it reads both getters, so the user passed in must not be null.
     */
    private void turnToLogin(User user) {
        Intent intent = new Intent(MyApplication.getInstance().getApplicationContext(),
                LoginActivity.class);
        intent.putExtra("name", user.getUser_name());
        intent.putExtra("User_code", user.getUser_code());
        intentTo(intent);
    }

    /**
     * Single handler for every id in the annotation; the binding class routes each listed view's
     * clicks here and the switch picks the action by id.
     */
    @OnClick({R.id.titleBar_back, R.id.rl_phone, R.id.rl_password, R.id.rl_clear, R.id.rl_version, R.id.about,
            R.id.fb, R.id.btn_unlogin, R.id.ll_person_information,R.id.ll_show_agree})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titleBar_back:
                back();
                break;
            case R.id.rl_phone:
                new CustomDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("确定拨打咨询热线：" + phone.getText().toString())
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // ACTION_DIAL opens the dialer with the number filled in and
                                // leaves placing the call to the user, so no call permission is
                                // needed.
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                                        .parse("tel:" + phone.getText().toString()));
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
                break;
            case R.id.rl_password:
                intentTo(MyApplication.getInstance().getApplicationContext(), ChangePswActivity.class);
                break;
            case R.id.rl_clear:
                new CustomDialog.Builder(this)
                        .setTitle("清除缓存")
                        .setMessage("请确认是否要清除？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The cache is cleared only after the user confirms; the label is
                                // then set to "0B" instead of recomputed, assuming the clear
                                // removed everything.
                                FileUtil.clearCache(MyApplication.getInstance().getApplicationContext());
                                cacheSize.setText("0B");
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
                break;
            case R.id.rl_version:
                // The update download is started only when checkInstall returns true; otherwise
                // the tap does nothing here.
                if (checkInstall()) {
                    APKDownloadUtils.update(getApplicationContext(), true);
                }
                break;
            case R.id.about:
                intentTo(this, AboutActivity.class);
                break;
            case R.id.ll_person_information:
                startActivity(new Intent(this, PersonalInformationActivity.class));
                break;
            case R.id.btn_unlogin:
                new CustomDialog.Builder(this)
                        .setTitle("退出登录")
                        .setMessage("请确认是否要退出？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                //退出登录请求
                                HashMap<String, String> params = new HashMap<>();
                                // The logout request carries an empty parameter map; the result
                                // string is ignored, because success and failure lead to the same
                                // local logout.
                                OkHttpManager.getInstance().requestAsyn("/cloud-open-cus/user/logout", OkHttpManager.TYPE_GET, params, new
                                        OkHttpManager.ReqCallBack<String>() {
                                            @Override
                                            public void onReqSuccess(String result) {
                                                // The user is read before AppSetting's logout runs,
                                                // so turnToLogin receives the object that was
                                                // current at that moment.
                                                User user = MyApplication.getCurrentUser();
                                                AppSetting.getInstance(MyApplication.getInstance().getApplicationContext()).logout();
                                                // Other activities are closed first and MainActivity
                                                // is then finished through its static instance as a
                                                // separate step, so the login screen opened next is
                                                // left as the visible screen.
                                                finishAll();
                                                MainActivity.getInstance().finish();
                                                turnToLogin(user);
                                            }

                                            @Override
                                            public void onReqFailed(String errorMsg) {
                                                // Same steps as on success: a failed server request
                                                // still ends the session on the device and returns
                                                // to login.
                                                User user = MyApplication.getCurrentUser();
                                                AppSetting.getInstance(MyApplication.getInstance()
                                                        .getApplicationContext()).logout();
                                                finishAll();
                                                MainActivity.getInstance().finish();
                                                turnToLogin(user);
                                            }
                                        });
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
                break;
            case R.id.ll_show_agree:
                startActivity(new Intent(this, AgreementActivity.class));
                break;
        }
    }
}
