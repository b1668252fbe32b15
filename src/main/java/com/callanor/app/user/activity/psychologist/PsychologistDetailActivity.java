/*
 * Shows one psychologist's profile and books an appointment with them. onCreate reads the name, id
 * and comma-separated open weekdays from the launching intent and shows the weekdays. When the id
 * is non-zero it also fetches the profile, whose fields fill three text blocks. Tapping the date
 * field opens a picker whose callback keeps only dates that are not before today and fall on an
 * open weekday; tapping the time field needs a date first and offers slot labels from a string
 * array. The order button checks both fields and sends them with the id, and on success returns
 * RESULT_OK to the caller and finishes.
 */
package com.callanor.app.user.activity.psychologist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.quavazo.toolset.util.DateTimeUtil;
import com.quavazo.toolset.util.ValidUtil;
import com.quavazo.toolset.widget.DateSelectView;
import com.quavazo.toolset.widget.PopWindowView;
import com.callanor.app.user.R;
import com.callanor.app.user.activity.base.BaseActivity;
import com.callanor.app.user.application.MyApplication;
import com.callanor.app.user.model.PsychologistExt;
import com.callanor.app.user.util.OkHttpManager;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PsychologistDetailActivity extends BaseActivity {

    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_bg)
    TextView tv_bg;
    @BindView(R.id.tv_basic)
    TextView tv_basic;
    @BindView(R.id.tv_skill)
    TextView tv_skill;
    @BindView(R.id.tv_openweek)
    TextView tv_openweek;
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.btn_order)
    Button btn_order;

    /**
     * Taken from the "psy_id" extra with a default of 0, which onCreate treats as no profile to
     * load; it is also sent with each order.
     */
    private Long psy_id;
    /**
     * Comma-separated weekday numbers from the "open_week" extra, used both for the label and to
     * accept or reject picked dates.
     */
    private String open_week;

    /**
     * One handler serves the back, order, date and time taps, dispatched by view id.
     */
    @OnClick({R.id.titleBar_back, R.id.btn_order, R.id.tv_date, R.id.tv_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titleBar_back:
                back();
                break;
            case R.id.btn_order:
                // Both the date and the time must be non-empty before an order is sent; each
                // missing one gets its own toast and stops the submit.
                if (ValidUtil.checkStringNull(tv_date.getText().toString())) {
                    showCusToast("请选择预约日期");
                    return;
                }
                if (ValidUtil.checkStringNull(tv_time.getText().toString())) {
                    showCusToast("请选择预约时间段");
                    return;
                }
                httpSynRequestAddOrder();
                break;
            case R.id.tv_date:
                hideSoftKeyboard();
                // 年份的显示范围：当前年到后一年
                DateSelectView dtView = new DateSelectView(MyApplication.getInstance().getApplicationContext(),0);
                int startYear = Calendar.getInstance().get(Calendar.YEAR);
                int endYear = startYear + 1;
                dtView.initDates(startYear, endYear);
                dtView.setYearCurrent(startYear);
                dtView.setSelectCallBack(callback);
                dtView.showAtLocation(tv_date.getRootView());
                break;
            case R.id.tv_time:
                // A slot can only be picked once a date is set, because the check below needs the
                // date to tell whether the slot is today.
                if (ValidUtil.checkStringNull(tv_date.getText().toString())) {
                    showCusToast("请先选择日期");
                    return;
                }
                final PopWindowView popwindow = new PopWindowView(MyApplication.getInstance().getApplicationContext());
                // The same array is read again inside the item listener and indexed by the clicked
                // position, so the menu and the lookup must come from the same resource in the
                // same order.
                popwindow.setMenuItem(MyApplication.getInstance().getApplicationContext().getResources().getStringArray(R.array.time));
                popwindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
                        popwindow.dismiss();
                        String[] time = MyApplication.getInstance().getApplicationContext().getResources().getStringArray(R.array.time);
                        if (DateTimeUtil.isToday(tv_date.getText().toString())) {
                            // 返回 3 表示该时间段晚于当前时间
                            int res = DateTimeUtil.getTimeCompareNow(tv_date.getText().toString() + " " + time[position].substring(0, 11));
                            // Only slots on today's date are checked; a rejected slot returns
                            // early, so the field keeps its previous value.
                            if (res != 3) {
                                showCusToast("预约时间段不能小于当前时间，请重新选择");
                                return;
                            }
                        }
                        tv_time.setText(time[position]);
                    }
                });
                popwindow.showAtLocation(tv_time.getRootView());
                break;
        }
    }

    /**
     * Receives the date string chosen in the picker; an empty string leaves the field unchanged.
     */
    DateSelectView.SelectCallBack callback = new DateSelectView.SelectCallBack() {
        @Override
        public void updateView(String date) {
            if (!ValidUtil.checkStringNull(date)) {
                // A rejected date clears the field rather than keeping the previous choice, so the
                // time tap and the order button then treat the date as unset.
                if (DateTimeUtil.isDateBeforeToday(date)) {
                    showCusToast("不能设置今天以前的日期，请重新选择");
                    tv_date.setText("");
                    return;
                }
                // The date must also match one of the open_week days as checked by DateTimeUtil;
                // otherwise it is cleared the same way.
                if (DateTimeUtil.checkWeekOfDate(date, open_week)) {
                    tv_date.setText(date);
                } else {
                    showCusToast("该咨询师在当前日期不可预约，请重新选择");
                    tv_date.setText("");
                    return;
                }
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_psychologist_detail);
        ButterKnife.bind(this);
        // The list screen only launches this screen for entries with a non-empty open_week, which
        // getWeekStr relies on because it splits the string at once.
        psy_id = getIntent().getLongExtra("psy_id", 0);
        open_week = getIntent().getStringExtra("open_week");
        String psy_name = getIntent().getStringExtra("psy_name");
        tv_name.setText(psy_name);
        tv_openweek.setText("可预约：" + getWeekStr(open_week));

        // With the default id of 0 no profile is requested, and the three profile blocks keep
        // their layout text.
        if (psy_id != 0) {
            httpSynRequestPsychologistDetail();
        }
    }

    /**
     * Builds each block by appending parts, with a newline only before a part that follows earlier
     * content; e.g. psychology_major 1 and a psychologist certificate "A" give "心理学专业\nA心理咨询师资格证".
     */
    private void updateView(PsychologistExt p) {
        String bgContent = "";
        if (p.getPsychology_major() == 1) {
            bgContent += "心理学专业";
        }
        // "无" marks a certificate as absent; any other value is appended with its suffix.
        if (!"无".equals(p.getPsy_certificaten())) {
            if (!ValidUtil.checkStringNull(bgContent)) {
                bgContent += "\n" + p.getPsy_certificaten() + "心理咨询师资格证";
            } else {
                bgContent += p.getPsy_certificaten() + "心理咨询师资格证";
            }
        }
        if (!"无".equals(p.getSchool_certificaten())) {
            if (!ValidUtil.checkStringNull(bgContent)) {
                bgContent += "\n" + p.getSchool_certificaten() + "中小学心理健康教育证";
            } else {
                bgContent += p.getSchool_certificaten() + "中小学心理健康教育证";
            }
        }
        // Each block is set only when something was collected, so an empty result leaves the
        // layout's existing text.
        if (!ValidUtil.checkStringNull(bgContent)) {
            tv_bg.setText(bgContent);
        }

        String basicContent = "";
        // Specialties and the extra-skill note join the same way: good_at "A" with good_at_other
        // "B" gives "A\n其他技能：B", while only "B" gives "其他技能：B".
        if (!ValidUtil.checkStringNull(p.getGood_at())) {
            basicContent += p.getGood_at();
        }
        if (!ValidUtil.checkStringNull(p.getGood_at_other())) {
            if (!ValidUtil.checkStringNull(basicContent)) {
                basicContent += "\n其他技能：" + p.getGood_at_other();
            } else {
                basicContent += "其他技能：" + p.getGood_at_other();
            }
        }
        if (!ValidUtil.checkStringNull(basicContent)) {
            tv_basic.setText(basicContent);
        }
        String skillContent = "";
        if (!ValidUtil.checkStringNull(p.getUse_skill())) {
            skillContent += p.getUse_skill();
        }
        if (!ValidUtil.checkStringNull(p.getUse_skill_other())) {
            if (!ValidUtil.checkStringNull(skillContent)) {
                skillContent += "\n其他技术：" + p.getUse_skill_other();
            } else {
                skillContent += "其他技术：" + p.getUse_skill_other();
            }
        }
        if (!ValidUtil.checkStringNull(skillContent)) {
            tv_skill.setText(skillContent);
        }
    }


    /**
     * Requests the profile by psy_id; a successful response carries it under attributes.object,
     * which Gson maps to PsychologistExt for updateView.
     */
    private void httpSynRequestPsychologistDetail() {
        String strUrl = "/cloud-open-cus/order/getPhychologyDetail";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("psy_id", String.valueOf(psy_id));
        OkHttpManager.getInstance().requestAsyn(strUrl, OkHttpManager.TYPE_GET, params, new OkHttpManager.ReqCallBack<String>() {

            @Override
            public void onReqSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // A missing or false "success" flag shows a generic retry toast; a malformed
                    // body or a missing attributes object throws JSONException, which is only
                    // printed.
                    if (!json.isNull("success") && json.getBoolean("success")) {
                        // 处理成功数据
                        JSONObject attributes = (JSONObject) json.get("attributes");
                        // A null or missing object leaves the screen as it is, without a toast.
                        if (!attributes.isNull("object")) {
                            Gson gson = new Gson();
                            PsychologistExt p = gson.fromJson(attributes.get("object").toString(), PsychologistExt.class);
                            updateView(p);
                        }
                    } else {
                        showCusToast("出现异常,请重试");
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onReqFailed(String errorMsg) {
                showCusToast(errorMsg);
            }

        });

    }

    /**
     * Sends the displayed date and time text unchanged, plus psy_id, as parameters of a GET
     * request.
     */
    private void httpSynRequestAddOrder() {
        String strUrl = "/cloud-open-cus/order/addOrderInfo";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("order_date", tv_date.getText().toString());
        params.put("order_time", tv_time.getText().toString());
        params.put("psy_id", String.valueOf(psy_id));
        OkHttpManager.getInstance().requestAsyn(strUrl, OkHttpManager.TYPE_GET, params, new OkHttpManager.ReqCallBack<String>() {

            @Override
            public void onReqSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // Only a true success flag ends the screen; RESULT_OK tells the list screen,
                    // which then closes as well.
                    if (!json.isNull("success") && json.getBoolean("success")) {
                        showCusToast("预约成功");
                        Intent mIntent = new Intent();
                        setResult(RESULT_OK, mIntent);
                        finish();
                    } else {
                        showCusToast("出现异常,请重试");
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                showCusToast(errorMsg);
            }

        });
    }

    /**
     * Maps each comma-separated number through weekNames, where index 0 is blank so that 1 is
     * Monday and 7 is Sunday; e.g. "1,3" gives "周一 周三 " with a trailing space. Each value must be
     * an integer from 0 to 7, or parsing or indexing throws.
     */
    private String getWeekStr(String open_week) {
        String[] weekNames = {"", "周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        String result = "";
        for (String s : open_week.split(",")) {
            result += weekNames[Integer.valueOf(s)] + " ";
        }
        return result;
    }
}
