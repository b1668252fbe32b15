/*
 * Signs a user in. initData fills in a likely user name, and the organization row opens
 * SearchActivity and keeps the chosen tenant's name, address and id. login sends the user name,
 * the hashed password and any tenant id. On success it saves the account, last login name and
 * session id, switches the API host to the tenant address if one was chosen, and opens
 * MainActivity. Back from this screen closes every open screen.
 */
package com.callanor.app.user.activity.userInfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavazo.toolset.util.Md5Util;
import com.callanor.app.user.R;
import com.callanor.app.user.activity.base.BaseActivity;
import com.callanor.app.user.activity.base.MainActivity;
import com.callanor.app.user.application.AppSetting;
import com.callanor.app.user.application.MyApplication;
import com.callanor.app.user.model.User;
import com.callanor.app.user.util.OkHttpManager;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 用户登录：用户名、密码和所属机构；登录成功后保存账号信息并进入主页
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_TENANT = 1;

    private EditText etUserName;
    private EditText etUserPsw;
    private TextView tvOrganization;
    private Button btLogin;

    /**
     * Stays empty until a tenant is picked, in which case the API host is left unchanged after
     * login.
     */
    private String mTenantUrl = "";
    /**
     * Stays null until a tenant is picked; while null, the tenant_id parameter is left out of the
     * login request.
     */
    private Long mTenantId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        etUserName = findViewById(R.id.et_user_name);
        etUserPsw = findViewById(R.id.et_user_psw);
        tvOrganization = findViewById(R.id.tv_organization);
        btLogin = findViewById(R.id.bt_login);
        tvOrganization.setOnClickListener(this);
        btLogin.setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_forget_psw).setOnClickListener(this);
        initData();
    }

    /**
     * 回填用户名：注册成功或退出登录时带入的账号，否则为上次登录的账号（首次使用时为空）
     */
    private void initData() {
        Intent intent = getIntent();
        boolean isFirst = intent.getBooleanExtra("isFirst", false);
        String name = intent.getStringExtra("name");
        // Order of preference: the "name" extra, then "User_code", then the last saved login
        // unless "isFirst" is set.
        if (TextUtils.isEmpty(name)) {
            name = intent.getStringExtra("User_code");
        }
        if (TextUtils.isEmpty(name) && !isFirst) {
            name = AppSetting.getInstance(this).getUserLastLogin();
        }
        if (!TextUtils.isEmpty(name)) {
            etUserName.setText(name);
            // Puts the cursor after the filled-in name.
            etUserName.setSelection(name.length());
        }
        if (intent.getBooleanExtra("register", false)) {
            // With "register" set, typing starts in the password field.
            etUserPsw.requestFocus();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_login) {
            login();
        } else if (id == R.id.tv_organization) {
            startActivityForResult(new Intent(this, SearchActivity.class), REQUEST_TENANT);
        } else if (id == R.id.tv_register) {
            intentTo(this, RegisterActivity.class);
        } else if (id == R.id.tv_forget_psw) {
            intentTo(this, ChangePswActivity.class);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TENANT && resultCode == RESULT_OK && data != null) {
            tvOrganization.setText(data.getStringExtra("tenant_name"));
            mTenantUrl = data.getStringExtra("tenant_url");
            // The id arrives as a Serializable Long, so it is cast back instead of being read as a
            // primitive.
            mTenantId = (Long) data.getSerializableExtra("tenant_id");
        }
    }

    private void login() {
        final String userName = etUserName.getText().toString().trim();
        String password = etUserPsw.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            showCusToast("用户名不能为空");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showCusToast("用户密码不能为空");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        // Hashes the password followed by the user name, matching the form used when a password is
        // reset.
        params.put("password", Md5Util.md5(password + userName));
        if (mTenantId != null) {
            params.put("tenant_id", String.valueOf(mTenantId));
        }
        btLogin.setEnabled(false);
        OkHttpManager.getInstance().requestAsyn("/cloud-open-cus/user/login", OkHttpManager.TYPE_GET, params, new OkHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                // The button is re-enabled first so every reply, including the failures below,
                // lets the user try again.
                btLogin.setEnabled(true);
                try {
                    JSONObject json = new JSONObject(result);
                    // A reply counts as success only when "success" is true and "obj" is an
                    // object; otherwise the server's message, or a default text, is shown.
                    if (!json.optBoolean("success") || json.optJSONObject("obj") == null) {
                        showCusToast(json.optString("msg", "登录失败,请稍后再试!"));
                        return;
                    }
                    // The raw account JSON is kept in settings and also parsed into the in-memory
                    // User.
                    String account = json.getJSONObject("obj").toString();
                    AppSetting setting = AppSetting.getInstance(MyApplication.getInstance().getApplicationContext());
                    setting.setUserAccount(account);
                    setting.setUserLastLogin(userName);
                    MyApplication.setUser(new Gson().fromJson(account, User.class));
                    JSONObject attributes = json.optJSONObject("attributes");
                    if (attributes != null) {
                        MyApplication.getInstance().setSessionId(attributes.optString("sessionId"));
                    }
                    // Only a chosen tenant replaces the API home address that other screens read.
                    if (!TextUtils.isEmpty(mTenantUrl)) {
                        MyApplication.getInstance().setApi_home(mTenantUrl);
                    }
                    intentTo(new Intent(LoginActivity.this, MainActivity.class));
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    showCusToast("登录失败,请稍后再试!");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                btLogin.setEnabled(true);
                showCusToast(errorMsg);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back here finishes every tracked screen instead of returning to an earlier one.
            finishAll();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
