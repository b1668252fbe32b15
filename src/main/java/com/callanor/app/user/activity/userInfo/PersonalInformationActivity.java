/*
 * Shows the signed-in user's profile and lets the user edit birthday, gender and phone, then sends
 * the change to the server. onCreate parses the stored account JSON into mUser, and initUI copies
 * it into the views. The titleBar_next button toggles the mCanChange edit mode, which gates
 * birthday and gender clicks. The birthday is kept as yyyy-MM-dd text in tvAge: stampToDate fills
 * it from an epoch value, the date dialog rewrites it, and getTimeByS turns it back into epoch
 * seconds on save. A successful update stores the returned user JSON as the account, which the
 * next onCreate reads.
 */
package com.callanor.app.user.activity.userInfo;

import android.app.DatePickerDialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.callanor.app.user.R;
import com.callanor.app.user.activity.base.BaseActivity;
import com.callanor.app.user.application.AppSetting;
import com.callanor.app.user.application.MyApplication;
import com.callanor.app.user.model.UpdateUserBean;
import com.callanor.app.user.model.User;
import com.callanor.app.user.util.LogUtils;
import com.callanor.app.user.util.OkHttpManager;
import com.callanor.app.user.util.date.CustomDatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class PersonalInformationActivity extends BaseActivity {


    @BindView(R.id.titleBar_back)
    ImageButton titleBarBack;
    @BindView(R.id.titleBar_title)
    TextView titleBarTitle;
    @BindView(R.id.titleBar_next)
    TextView titleBarNext;
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.ll_head_logo)
    LinearLayout llHeadLogo;

    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.login_line)
    LinearLayout loginLine;

    @BindView(R.id.ll_birthday)
    LinearLayout llBirthday;
    @BindView(R.id.login_line2)
    LinearLayout loginLine2;

    @BindView(R.id.ll_gender)
    LinearLayout llGender;
    @BindView(R.id.login_line3)
    LinearLayout loginLine3;

    @BindView(R.id.tv_organization)
    TextView tvOrganization;
    @BindView(R.id.ll_organization)
    LinearLayout llOrganization;
    @BindView(R.id.login_line4)
    LinearLayout loginLine4;

    @BindView(R.id.tv_cell_phone)
    EditText tvCellPhone;
    @BindView(R.id.ll_cell)
    LinearLayout llCell;
    @BindView(R.id.login_line5)
    LinearLayout loginLine5;

    @BindView(R.id.iv_man)
    ImageView ivMan;
    @BindView(R.id.tv_man_text)
    TextView tvManText;
    @BindView(R.id.iv_woman)
    ImageView ivWoman;
    @BindView(R.id.tv_woman_text)
    TextView tvWomanText;

    @BindView(R.id.bt_save)
    Button btSave;

    /**
     * Edit mode flag, flipped by titleBar_next; birthday and gender clicks are ignored while it is
     * false.
     */
    private boolean mCanChange;
    private Long mId;
    private String mUserName;
    /**
     * Epoch seconds of the birthday as a string, and below it the phone text, both captured by
     * getData just before the save checks.
     */
    private String mUser_birth;
    private String mCellPhone;
    private String user_phone;
    private Long id;
    private String mBirthDay;
    /**
     * Date last parsed for, or picked in, the dialog; mMonth ends up 0-based like Calendar months.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private CustomDatePicker mDatePicker;
    private Long user_birth;
    private Integer user_gender;

    /**
     * Profile parsed from the stored account; initUI reads it again whenever edit mode is
     * cancelled.
     */
    private User mUser;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_information);
        ButterKnife.bind(this);
        // The account is kept as a JSON string that Gson maps to User; a missing or empty string
        // leaves mUser null.
        String account = AppSetting.getInstance(MyApplication.getInstance().getApplicationContext()).getUserAccount();
        if (account != null && !"".equals(account)) {
            LogUtils.getInstance().e("account=====" + account);
            Gson gson = new Gson();

            mUser = gson.fromJson(account, User.class);

        }
        // initUI dereferences mUser, so the activity must stop here before reaching it.
        if (mUser == null) { // 未登录时没有可显示的资料
            finish();
            return;
        }

        initUI();
    }

    /**
     * Copies mUser into the views and is also used to throw away unsaved edits. Birth and gender
     * are turned into strings by concatenation before the checks below.
     */
    private void initUI() {
        String organization_name = mUser.getFramework_name();
        String user_gender = mUser.getUser_gender() + "";
        mId = mUser.getId();
        String user_name = mUser.getUser_name();
        String user_birth = mUser.getUser_birth() + "";
        String user_phone = mUser.getUser_phone();
        tvName.setText(user_name);
        tvCellPhone.setText(user_phone);
        tvOrganization.setText(organization_name);
        if (!TextUtils.isEmpty(user_birth) && user_birth.length() != 0) {
            // stampToDate formats the stored timestamp as yyyy-MM-dd, the same form that
            // ShowBirthDialog and getTimeByS parse later.
            tvAge.setText(stampToDate(user_birth));
        } else {
            tvAge.setText("1970-01-01");
        }

        LogUtils.getInstance().e("user_gender=" + user_gender);
        // "1" selects the man image and "0" the woman image; any other non-empty value leaves both
        // images and isMan as they were.
        if (!TextUtils.isEmpty(user_gender) && user_gender.length() != 0) {
            if ("1".equals(user_gender)) {
                setIsMan(1, ivMan, ivWoman);

            } else if ("0".equals(user_gender)) {
                setIsMan(0, ivWoman, ivMan);
            }

        } else {
            setIsMan(1, ivMan, ivWoman);
        }
    }

    /**
     * Records the choice in isMan (1 for the man option, 0 for the woman option) and swaps the two
     * backgrounds; callers pass the image to select first.
     */
    private void setIsMan(int isMan, ImageView selected, ImageView unselected) {
        this.isMan = isMan;
        selected.setBackgroundResource(R.mipmap.icon_select);
        unselected.setBackgroundResource(R.mipmap.icon_noselect);
    }

    /**
     * Opens the date dialog at the date currently shown in tvAge. That text must read
     * year-month-day with three numeric parts, or the parsing throws. The Calendar values read
     * first are overwritten by the parsed ones.
     */
    private void ShowBirthDialog() {
        String[] split = tvAge.getText().toString().split("-");
        Calendar calendar = Calendar.getInstance();

        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);          //Calendar 的月份从 0 开始
        mDay = calendar.get(Calendar.DAY_OF_MONTH);

        mYear = Integer.parseInt(split[0]);
        // The dialog takes a 0-based month, so 1990-03-15 opens at month 2; a parsed 0 is passed
        // through as 0.
        mMonth = Integer.parseInt(split[1])==0?Integer.parseInt(split[1]):Integer.parseInt(split[1])-1;
        mDay = Integer.parseInt(split[2]);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay).show();
        } else {
            new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay).show();

        }
    }

    // 点击DatePickerDialog controller上的事件监听
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // The fields and text change only while the picker is on screen.
            if (view.isShown()) {
                mYear = year;
                String month;
                String day;
                // monthOfYear is 0-based, so it is shifted by one and padded to two digits, and
                // the day is padded too: monthOfYear 2 and day 5 in 1990 give 1990-03-05.
                if (monthOfYear < 9) {
                    mMonth = monthOfYear + 1;
                    month = "0" + mMonth;
                } else {
                    mMonth = monthOfYear + 1;
                    month = String.valueOf(mMonth);
                }
                if (dayOfMonth < 10) {
                    mDay = dayOfMonth;
                    day = "0" + mDay;
                } else {
                    mDay = dayOfMonth;
                    day = String.valueOf(mDay);
                }
                mMonth = monthOfYear;//保存从 0 开始的月份
                mBirthDay = mYear + "-" + month + "-" + day;
                Log.e("birthday", mBirthDay.toString());
                tvAge.setText(mBirthDay);
            }

        }
    };

    /**
     * Parses yyyy-MM-dd as midnight in the default time zone and returns epoch seconds as text; in
     * UTC, 1970-01-02 gives 86400. On a parse error the result stays an empty string.
     */
    private String getTimeByS(String string) {
        String res = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = simpleDateFormat.parse(string);
            long ts = date.getTime();
            res = String.valueOf(ts / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }


    //将毫秒值转换成时间
    public static String stampToDate(String s) {
        // Values of up to ten characters are taken as seconds and get three zeros appended to
        // become milliseconds: "86400" becomes 86400000, which formats as 1970-01-02 in UTC.
        // Longer values are used as milliseconds already.
        if (s.length()<=10){
            s+="000";
        }
        LogUtils.getInstance().e("时间"+s);
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd");
        // A non-numeric string makes this throw NumberFormatException.
        long lt = new Long(s);
        Date date = new Date(lt);
        res = simpleDateFormat.format(date);
        return res;
    }

    /**
     * Current gender choice sent on save; it starts at 1, the man option, and changes only through
     * setIsMan.
     */
    int isMan =1;
    @OnClick({R.id.titleBar_back, R.id.titleBar_next, R.id.tv_age,  R.id.iv_man, R.id.tv_man_text, R.id.iv_woman,  R.id.tv_woman_text, R.id.bt_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titleBar_back:
                finish();
                break;
            case R.id.titleBar_next:
                // Entering edit mode shows the save button and makes the phone field focusable.
                // Leaving it hides the button and calls initUI, so unsaved edits revert to mUser.
                mCanChange = !mCanChange;
                if (mCanChange) {
                    titleBarNext.setText("取消");
                    btSave.setVisibility(View.VISIBLE);
                    tvCellPhone.setFocusableInTouchMode(true);
                    tvCellPhone.setFocusable(true);
                    tvCellPhone.requestFocus();

                } else {
                    titleBarNext.setText("修改");
                    btSave.setVisibility(View.GONE);
                    initUI();
                    tvCellPhone.setFocusable(false);
                    tvCellPhone.setFocusableInTouchMode(false);

                }
                break;

            case R.id.tv_age:
                if (mCanChange) {
                    ShowBirthDialog();

                }
                break;
            case R.id.iv_man:
            case R.id.tv_man_text:
                if (mCanChange){
                    // Images are redrawn only when the choice actually changes.
                    if (isMan!=1) {

                        setIsMan(1, ivMan, ivWoman);
                    }
                }
                break;
            case R.id.iv_woman:
            case R.id.tv_woman_text:
                if (mCanChange){
                    if (isMan!=0) {

                        setIsMan(0, ivWoman, ivMan);
                    }
                }
                break;
            case R.id.bt_save:
                // getData must run first, because the check compares its epoch-second birthday
                // with the current time in seconds; today or any later date is refused.
                getData();
                long now = System.currentTimeMillis() / 1000;
                if (Long.parseLong(mUser_birth)>=now){
                    showCusToast("请填入正确的生日时间");
                    return;
                }
                //电话号码验证
                if (!TextUtils.isEmpty(mCellPhone)) {
                    if (!isMobile(mCellPhone)) {
                        showCusToast("请填入正确的电话号码");
                        return;
                    }
                }
                httpPostUpdateUser(mId.toString(), isMan + "", mUser_birth,mCellPhone);
                break;

        }
    }

    /**
     * Reads the two editable values from the views; the birthday goes through getTimeByS.
     */
    private void getData() {
        mUser_birth=getTimeByS(tvAge.getText().toString());
        mCellPhone=tvCellPhone.getText().toString();
    }

    private void httpPostUpdateUser(String id, String user_gender, String user_birth,String user_phone) {

        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("user_gender", user_gender);
        map.put("user_birth", user_birth);
        map.put("user_phone", user_phone);
        // Sends the four values as parameters of an asynchronous request with TYPE_GET; the
        // callbacks below update the UI.
        OkHttpManager.getInstance().requestAsyn("/cloud-open-service/user/updateUser",
                OkHttpManager.TYPE_GET,
                map,
                new OkHttpManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        Gson gson = new Gson();
                        UpdateUserBean updateUserBean = gson.fromJson(result, UpdateUserBean.class);
                        // A result that Gson maps to null and a bean whose success flag is false
                        // both show the failure toast.
                        if (updateUserBean!=null) {
                            if (updateUserBean.isSuccess()) {
                                try {
                                    // The raw response's user object is stored as the new account
                                    // string, so the next onCreate shows the saved data. If that
                                    // object is missing, the exception is printed and the success
                                    // toast still shows.
                                    JSONObject jsonObject = new JSONObject(result);
                                    Object user = jsonObject.get("user");
                                    String account = user.toString();
                                    AppSetting.getInstance(MyApplication.getInstance().getApplicationContext()).setUserAccount(account);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                showCusToast("修改成功!");
                                titleBarNext.setText("修改");
                                btSave.setVisibility(View.GONE);
                                tvCellPhone.setFocusable(false);
                                tvCellPhone.setFocusableInTouchMode(false);

                            }else {
                                showCusToast("修改失败,请稍后再试!");
                            }
                        }else {
                            showCusToast("修改失败,请稍后再试!");
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        // Only errors whose message contains 404 produce a toast; other failures
                        // show nothing.
                        if (errorMsg.contains("404")){
                            showCusToast("当前版本过低,不支持该功能,请联系厂商.");
                        }
                    }
                });
    }

    /**
     * 判断是否为手机号
     */
    public static boolean isMobile(String mobile) {
        // Null, empty and whitespace-only input is rejected before the pattern is tried.
        if (mobile == null || mobile.length() <= 0 || mobile.trim().length() <= 0) {
            return false;
        }
        // Accepts exactly eleven characters: a leading 1, a two-character prefix from the listed
        // groups, then eight digits.
        String telRegex = "^[1](([3|5|8][\\d])|([4][5,6,7,8,9])|([6][5,6])|([7][3,4,5,6,7,8])|([9][8,9]))[\\d]{8}$";
        return Pattern.compile(telRegex).matcher(mobile).matches();
    }

    /**
     * 重写返回键点击事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the activity, and the event is still passed on to the base class.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
