/*
 * Collects a user name, password, gender and birthday on a registration screen and sends them to
 * the register endpoint. Clicks reach onViewClicked through the generated binding. The birthday
 * row opens a date picker whose listener writes a yyyy-MM-dd string into etAge, and the gender
 * rows switch isMan between 1 and 0. The register button runs getData, which checks the inputs,
 * converts the birthday to epoch seconds and hashes the password with the user name before
 * httpPostRegister sends them. A successful reply opens LoginActivity with the user name and
 * closes this screen.
 */
package com.callanor.app.user.activity.userInfo;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.quavazo.toolset.util.Md5Util;
import com.callanor.app.user.R;
import com.callanor.app.user.activity.base.BaseActivity;
import com.callanor.app.user.model.RegisterBean;
import com.callanor.app.user.util.OkHttpManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class RegisterActivity extends BaseActivity {


    @BindView(R.id.titleBar_back)
    ImageButton titleBarBack;
    @BindView(R.id.titleBar_title)
    TextView titleBarTitle;
    @BindView(R.id.titleBar_next)
    TextView titleBarNext;
    @BindView(R.id.et_user_name)
    EditText etUserName;
    @BindView(R.id.et_user_psw)
    EditText etUserPsw;
    @BindView(R.id.rb_man)
    ImageView rbMan;
    @BindView(R.id.rb_woman)
    ImageView rbWoman;
    @BindView(R.id.et_age)
    TextView etAge;
    @BindView(R.id.tv_man)
    TextView tvMan;
    @BindView(R.id.tv_woman)
    TextView tvWoman;
    @BindView(R.id.bt_register)
    Button btRegister;
    /**
     * Gender flag sent as user_gender: 1 while the man option is selected, which is the starting
     * state, and 0 after the woman option is chosen.
     */
    int isMan = 1;

    /**
     * Last date values set by ShowBirthDialog or the date listener; mMonth ends 0-based, as
     * Calendar uses it.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private String mBirthDay;
    /**
     * Kept as a field rather than a local because the register callback reads it after the reply
     * arrives, to pass the name on to LoginActivity.
     */
    private String mUserName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Must follow setContentView, because binding looks the views up in the inflated layout;
        // every bound field is null before this call.
        ButterKnife.bind(this);
        titleBarTitle.setText("用户注册");
    }

    @OnClick({R.id.bt_register, R.id.et_age, R.id.rb_man, R.id.tv_man, R.id.rb_woman,
            R.id.tv_woman, R.id.titleBar_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titleBar_back:
                finish();
                break;
            case R.id.bt_register:
                getData();
                break;
            case R.id.et_age:
                ShowBirthDialog();
                break;
            case R.id.rb_woman:
            case R.id.tv_woman:
                // Clicking the option that is already selected changes nothing, so the icons are
                // swapped only when the flag actually flips.
                if (isMan != 0) {
                    isMan = 0;
                    rbWoman.setBackgroundResource(R.mipmap.icon_select);
                    rbMan.setBackgroundResource(R.mipmap.icon_noselect);
                }
                break;
            case R.id.rb_man:
            case R.id.tv_man:
                if (isMan != 1) {
                    isMan = 1;
                    rbMan.setBackgroundResource(R.mipmap.icon_select);
                    rbWoman.setBackgroundResource(R.mipmap.icon_noselect);
                }
                break;

        }
    }

    /**
     * Checks in order and stops at the first failure with a toast: empty name, a name holding
     * characters that stringFilter would strip, empty password, empty birthday. The request is
     * sent only when all of them pass.
     */
    private void getData() {
        mUserName = etUserName.getText().toString().trim();
        String password = etUserPsw.getText().toString().trim();
        String birthDay = etAge.getText().toString().trim();
        // Converted before the empty check. An empty birthday makes the parse fail and yields "",
        // but the check below returns before that value is used.
        String birthDayS = getTimeByS(birthDay);

        if (TextUtils.isEmpty(mUserName)) {
            showCusToast("用户名不能为空");
            return;
        }
        // The name is accepted only if filtering leaves it unchanged; "ab_c" filters to "abc", so
        // it is rejected.
        String str = stringFilter(mUserName);
        if (!mUserName.equals(str)) {
            showCusToast("不能输入非法字符！");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showCusToast("用户密码不能为空");
            return;
        }

        if (TextUtils.isEmpty(birthDay)) {
            showCusToast("用户生日不能为空");
            return;
        }

        // The password is not sent as typed: Md5Util.md5 runs over the password followed by the
        // user name, so the value sent depends on both.
        String cipher = Md5Util.md5(password + mUserName);
        httpPostRegister(mUserName, cipher, isMan, birthDayS);
    }

    /**
     * 过滤非字母数字文字
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        // 清除掉所有特殊字符
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        // Strips every character that is not an ASCII letter, a digit or a CJK ideograph in U+4E00
        // to U+9FA5, then trims; "a b!1" becomes "ab1".
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    //获取指定时间的秒值
    private String getTimeByS(String createTime) {
        // Parses in the device's default time zone, so the same date string gives different
        // seconds on devices set to different zones.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date parse = formatter.parse(createTime);
            // Milliseconds are divided down to whole seconds; with a UTC default zone "1970-01-02"
            // gives 86400000 ms and returns "86400". Any parse failure falls through to the empty
            // string below.
            long times = parse.getTime() / 1000;
            return times + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private void ShowBirthDialog() {
        // 在Calendar.Month上默认是0开始
        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);//year
        mMonth = calendar.get(Calendar.MONTH);//month
        mDay = calendar.get(Calendar.DAY_OF_MONTH);//day
        if (Build.VERSION.SDK_INT >= 21) {
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
            datePickerDialog.show();
        } else {
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
            datePickerDialog.show();
        }
    }

    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            if (datePicker.isShown()) {
                mYear = year;
                String m;
                // month arrives 0-based, so month < 9 means the displayed month (month + 1) has
                // one digit and gets a leading zero; month 2 and day 5 give "-03-05".
                if (month < 9)
                    m = "0" + (mMonth = month + 1);
                else
                    m = "" + (mMonth = month + 1);
                String d;
                if (day < 10)
                    d = "0" + (mDay = day);
                else
                    d = "" + (mDay = day);
                // Puts mMonth back to the 0-based value after the padding step stored month + 1 in
                // it.
                mMonth = month;
                mBirthDay = mYear + "-" + m + "-" + d ;
                Log.e("birthday", mBirthDay.toString());
                // getData later reads this text and parses it as yyyy-MM-dd.
                etAge.setText(mBirthDay);
            }
        }
    };

    private void httpPostRegister(String name, String pwd, int isMan, String birthDay) {

        HashMap<String, String> params = new HashMap<>();
        params.put("username", name);
        params.put("password", pwd);
        params.put("user_gender", isMan + "");
        params.put("user_birth", birthDay);

        OkHttpManager.getInstance().requestAsyn("/cloud-open-cus/user/register", OkHttpManager.TYPE_GET, params,
                new OkHttpManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        // Gson maps the reply onto RegisterBean. If fromJson returns null, for
                        // example for an empty body, the generic failure toast is shown.
                        RegisterBean bean = new Gson().fromJson(result, RegisterBean.class);
                        if (bean != null) {
                            if (bean.isSuccess()) {
                                showCusToast(bean.getMsg());
                                // On success the login screen receives the name and a register
                                // flag of true. This activity then finishes, so pressing back does
                                // not return to the form.
                                Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                                intent.putExtra("name",mUserName);
                                intent.putExtra("register",true);
                                startActivity(intent);
                                finish();
                            } else {
                                showCusToast(bean.getMsg());
                            }
                        } else {
                            showCusToast("注册失败,请稍后再试!");
                        }

                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                    }
                });

    }
}
