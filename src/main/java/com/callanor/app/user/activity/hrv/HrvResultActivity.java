/*
 * Shows the results of one HRV measurement that arrive as extras on the launching Intent and,
 * unless the screen was opened with fromHistory set, posts them to the server. onCreate inflates
 * the layout, binds the view fields, sets the title and then runs initData. initData reads each
 * extra with -1 as its default, writes each value that is present into its TextView, and fills the
 * four description labels through the threshold helpers at the end of the class. The save request
 * runs asynchronously through OkHttpManager, and its callback only reports the outcome with a
 * toast. The back button reaches back() through onClick.
 */
package com.callanor.app.user.activity.hrv;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callanor.app.user.R;
import com.callanor.app.user.activity.base.BaseActivity;
import com.callanor.app.user.application.MyApplication;
import com.callanor.app.user.util.OkHttpManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HRV检测结果界面
 *
 */
public class HrvResultActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.titleBar_back)
    ImageButton btn_back;
    @BindView(R.id.titleBar_title)
    TextView mTitleBarTitle;
    @BindView(R.id.titleBar_next)
    TextView mTitleBarNext;
    @BindView(R.id.titleBar)
    RelativeLayout mTitleBar;
    /**
     * The six HRV metric labels below each show their value with one decimal place; the remaining
     * number labels show whole numbers.
     */
    @BindView(R.id.tv_sdnn)
    TextView tv_sdnn;
    @BindView(R.id.tv_rmssd)
    TextView tv_rmssd;
    @BindView(R.id.tv_pnn)
    TextView tv_pnn;
    @BindView(R.id.tv_lfhf)
    TextView tv_lfhf;
    @BindView(R.id.tv_lfn)
    TextView tv_lfn;
    @BindView(R.id.tv_hfn)
    TextView tv_hfn;
    @BindView(R.id.tv_hr_des)
    TextView tv_hr_des;
    @BindView(R.id.tv_hr)
    TextView tv_hr;
    @BindView(R.id.tv_resilience_des)
    TextView tv_resilience_des;
    @BindView(R.id.tv_resilience)
    TextView tv_resilience;
    @BindView(R.id.tv_stress_des)
    TextView tv_stress_des;
    @BindView(R.id.tv_stress)
    TextView  tv_stress;
    @BindView(R.id.tv_fatigue_des)
    TextView  tv_fatigue_des;
    @BindView(R.id.tv_fatigue)
    TextView  tv_fatigue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hrv_result);
        // Binding has to follow setContentView because the views are looked up in the inflated
        // layout, and setupViews and initData both use the bound fields, so they must come after
        // it.
        ButterKnife.bind(this);
        setupViews();
        initData();
    }

    private void setupViews() {
        mTitleBarTitle.setText(R.string.test_result);
    }

    private void initData() {
        Intent intent = getIntent();
        // -1 is the missing-value default for every extra, so a value that really is -1 is handled
        // like an absent one, and the label keeps its layout text.
        float sdnn = intent.getFloatExtra("sdnn", -1);
        if (sdnn != -1) {
            // %.01f rounds to one decimal place, for example 42.37 becomes "42.4"; the decimal
            // separator follows the default locale.
            tv_sdnn.setText(String.format("%.01f", sdnn));
        }
        float rmssd = intent.getFloatExtra("rmssd", -1);
        if (rmssd != -1) {
            tv_rmssd.setText(String.format("%.01f", rmssd));
        }
        float pnn = intent.getFloatExtra("pnn", -1);
        if (pnn != -1) {
            tv_pnn.setText(String.format("%.01f", pnn));
        }
        float lfhf = intent.getFloatExtra("lfhf", -1);
        if (lfhf != -1) {
            tv_lfhf.setText(String.format("%.01f", lfhf));
        }
        float lfn = intent.getFloatExtra("lfn", -1);
        if (lfn != -1) {
            tv_lfn.setText(String.format("%.01f", lfn));
        }
        float hfn = intent.getFloatExtra("hfn", -1);
        if (hfn != -1) {
            tv_hfn.setText(String.format("%.01f", hfn));
        }
        int hr = intent.getIntExtra("hr", -1);
        if (hr != -1) {
            tv_hr.setText(String.valueOf(hr));
        }
        // Unlike the number, the description is set whether or not hr was supplied.
        tv_hr_des.setText(getHRResult(hr));
        int resilience = intent.getIntExtra("resilience", -1);
        if (resilience != -1) {
            tv_resilience.setText(String.valueOf(resilience));
        }
        tv_resilience_des.setText(getResilienceResult(resilience));
        int stress = intent.getIntExtra("stress", -1);
        if (stress != -1) {
            tv_stress.setText(String.valueOf(stress));
        }
        tv_stress_des.setText(getStressResult(stress));
        int fatigue = intent.getIntExtra("fatigue", -1);
        if (fatigue != -1) {
            tv_fatigue.setText(String.valueOf(fatigue));
        }
        tv_fatigue_des.setText(getFatigueResult(fatigue));
        btn_back.setOnClickListener(this);
        // fromHistory defaults to false, so a caller that omits it causes a save; when it is true
        // the request is skipped.
        boolean fromHistory = getIntent().getBooleanExtra("fromHistory", false);
        if (!fromHistory) {
            // Any value missing from the Intent is sent with its -1 default.
            httpSynRequestSaveHrv(sdnn, rmssd, pnn, lfhf, lfn, hfn, hr, resilience, stress, fatigue);
        }
    }

    /**
     * 保存HRV检测结果
     */
    private void httpSynRequestSaveHrv(float sdnn, float rmssd, float pnn, float lhf, float lfn, float hfn,
                                       int heartRate, int resilience, int stress, int fatigue) {
        // Each value is sent as a string form field, so 42.37f becomes "42.37" and -1f becomes
        // "-1.0"; two server names differ from the Intent keys: pnn is sent as pnn50 and lfhf as
        // lhf.
        HashMap<String, String> params = new HashMap<>();
        params.put("sdnn", String.valueOf(sdnn));
        params.put("rmssd", String.valueOf(rmssd));
        params.put("pnn50", String.valueOf(pnn));
        params.put("lhf", String.valueOf(lhf));
        params.put("lfn", String.valueOf(lfn));
        params.put("hfn", String.valueOf(hfn));
        params.put("heartRate", String.valueOf(heartRate));
        params.put("resilience", String.valueOf(resilience));
        params.put("stress", String.valueOf(stress));
        params.put("fatigue", String.valueOf(fatigue));
        // userId is taken from the current user held by MyApplication at the moment the request is
        // built.
        params.put("userId", String.valueOf(MyApplication.getInstance().getCurrentUser().getId()));
        // requestAsyn returns at once; the callback runs later and only chooses which toast to
        // show.
        OkHttpManager.getInstance().requestAsyn("/cloud-open-cus/hrv/saveHrv", OkHttpManager.TYPE_POST_FORM, params, new OkHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                try {
                    JSONObject resultJSONObject = new JSONObject(result);
                    // getBoolean throws JSONException when success is missing or not a boolean;
                    // that case and an unparsable body are only printed, and no toast is shown.
                    boolean success = resultJSONObject.getBoolean("success");
                    if (success) {
                        showCusToast(HrvResultActivity.this.getResources().getString(R.string.save_success));
                    } else {
                        showCusToast(HrvResultActivity.this.getResources().getString(R.string.save_failed));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // The error text from OkHttpManager is shown unchanged.
                showCusToast(errorMsg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The listener is attached only to the back button, in initData; the id check limits the
        // action to that view.
        if (v.getId() == R.id.titleBar_back) {
            back();
        }
    }

    /**
     * Below 50 gives low, 50 through 75 gives medium, and above 75 gives high; for example 75
     * gives medium and 76 gives high.
     */
    private String getResilienceResult(int resilience) {
        if (resilience < 50) {
            return getResources().getString(R.string.resilience_result_low);
        } else if (resilience <= 75) {
            return getResources().getString(R.string.resilience_result_medium);
        } else {
            return getResources().getString(R.string.resilience_result_high);
        }
    }

    /**
     * Below 60 gives slow, 60 through 100 gives normal, and above 100 gives fast; for example 100
     * gives normal and 101 gives fast.
     */
    private String getHRResult(int hr) {
        if (hr < 60) {
            return getResources().getString(R.string.hr_result_slow);
        } else if (hr <= 100) {
            return getResources().getString(R.string.hr_result_normal);
        } else {
            return getResources().getString(R.string.hr_result_fast);
        }
    }

    /**
     * Same cutoffs as resilience: below 50, 50 through 75, and above 75.
     */
    private String getStressResult(int stress) {
        if (stress < 50) {
            return getResources().getString(R.string.stress_result_very_low);
        } else if (stress <= 75) {
            return getResources().getString(R.string.stress_result_low);
        } else {
            return getResources().getString(R.string.stress_result_high);
        }
    }

    /**
     * The middle band is wider here: below 50 gives normal, 50 through 100 gives mild, and above
     * 100 gives severe.
     */
    private String getFatigueResult(int fatigue) {
        if (fatigue < 50) {
            return getResources().getString(R.string.fatigue_result_normal);
        } else if (fatigue <= 100) {
            return getResources().getString(R.string.fatigue_result_mild);
        } else {
            return getResources().getString(R.string.fatigue_result_severe);
        }
    }
}
