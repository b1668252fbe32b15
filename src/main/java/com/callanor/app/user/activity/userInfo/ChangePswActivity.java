/*
 * Resets an account password in two requests. sendVcode asks the server to send a code for the
 * entered user name and, on success, locks the resend button for 60 seconds. resetPwd checks every
 * field and submits the code with the hashed new password, closing the screen when the server
 * reports success. Both replies are read through parse, and onDestroy cancels the countdown timer.
 */
package com.callanor.app.user.activity.userInfo;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quavazo.toolset.util.Md5Util;
import com.callanor.app.user.R;
import com.callanor.app.user.activity.base.BaseActivity;
import com.callanor.app.user.application.AppSetting;
import com.callanor.app.user.application.MyApplication;
import com.callanor.app.user.model.User;
import com.callanor.app.user.util.OkHttpManager;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 修改密码：向账号绑定的手机发送验证码，凭验证码设置新密码
 */
public class ChangePswActivity extends BaseActivity implements View.OnClickListener {

    private EditText etUserName;
    private EditText etVcode;
    private EditText etNewPsw;
    private EditText etConfirmPsw;
    private Button btSendCode;
    private CountDownTimer mTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_psw);
        ((TextView) findViewById(R.id.titleBar_title)).setText("修改密码");
        etUserName = findViewById(R.id.et_user_name);
        etVcode = findViewById(R.id.et_vcode);
        etNewPsw = findViewById(R.id.et_new_psw);
        etConfirmPsw = findViewById(R.id.et_confirm_psw);
        btSendCode = findViewById(R.id.bt_send_code);
        btSendCode.setOnClickListener(this);
        findViewById(R.id.bt_submit).setOnClickListener(this);
        findViewById(R.id.titleBar_back).setOnClickListener(this);
        User user = MyApplication.getCurrentUser();
        // The name is prefilled only for a logged-in user; otherwise the field starts empty.
        if (user != null && AppSetting.getInstance(this).isLoginOn()) {
            etUserName.setText(user.getUser_name());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.titleBar_back) {
            back();
        } else if (id == R.id.bt_send_code) {
            sendVcode();
        } else if (id == R.id.bt_submit) {
            resetPwd();
        }
    }

    private void sendVcode() {
        String userName = etUserName.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            showCusToast("用户名不能为空");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        // The button is disabled before the request so repeated taps send no extra codes. A
        // failure or an unsuccessful reply re-enables it, while success leaves it to the
        // countdown.
        btSendCode.setEnabled(false);
        OkHttpManager.getInstance().requestAsyn("/cloud-open-cus/user/sendVcode", OkHttpManager.TYPE_GET, params, new OkHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                // A reply that is not valid JSON becomes an empty object, so the toast text is
                // empty and success reads false.
                JSONObject json = parse(result);
                showCusToast(json.optString("msg"));
                if (json.optBoolean("success")) {
                    startCountDown();
                } else {
                    btSendCode.setEnabled(true);
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                btSendCode.setEnabled(true);
                showCusToast(errorMsg);
            }
        });
    }

    private void startCountDown() {
        // Counts down 60 s in 1 s steps; millisUntilFinished / 1000 turns, for example, 45,000 ms
        // into the 45 seconds shown on the button.
        mTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btSendCode.setText(millisUntilFinished / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                btSendCode.setText("获取验证码");
                btSendCode.setEnabled(true);
            }
        }.start();
    }

    private void resetPwd() {
        final String userName = etUserName.getText().toString().trim();
        String vcode = etVcode.getText().toString().trim();
        String password = etNewPsw.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            showCusToast("用户名不能为空");
            return;
        }
        if (TextUtils.isEmpty(vcode)) {
            showCusToast("验证码不能为空");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showCusToast("新密码不能为空");
            return;
        }
        // Fields are checked in order and only the first problem is reported; after trimming, the
        // confirmation must equal the new password.
        if (!password.equals(etConfirmPsw.getText().toString().trim())) {
            showCusToast("两次输入的密码不一致");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        params.put("vcode", vcode);
        // The password is sent as the MD5 of the password followed by the user name, the same form
        // the login request uses; for example, password "abc" with user "u1" is hashed as "abcu1".
        params.put("password", Md5Util.md5(password + userName));
        OkHttpManager.getInstance().requestAsyn("/cloud-open-cus/user/resetPwd", OkHttpManager.TYPE_GET, params, new OkHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                JSONObject json = parse(result);
                showCusToast(json.optString("msg"));
                if (json.optBoolean("success")) {
                    // On success the screen closes; on a failed reply it stays open with the
                    // server's message.
                    finish();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                showCusToast(errorMsg);
            }
        });
    }

    private JSONObject parse(String result) {
        try {
            return new JSONObject(result);
        } catch (Exception e) {
            e.printStackTrace();
            // Falls back to an empty object so callers can use the opt methods without null
            // checks.
            return new JSONObject();
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer keeps onTick and onFinish from touching the button after the screen
        // is gone.
        if (mTimer != null) mTimer.cancel();
        super.onDestroy();
    }
}
