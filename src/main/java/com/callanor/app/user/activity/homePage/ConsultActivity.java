/*
 * Lets the user type a consultation question with a title and a body, caps both lengths as the
 * text changes, and submits the body to the server. ButterKnife injects the views in onCreate
 * before setupViews attaches the watchers. On submit, a non-empty body is sent along with the
 * current user's id. A successful reply whose attributes hold a list opens ConsultDetailActivity
 * with the first entry's id and the typed title, then the form is cleared. The my-question link
 * hides the notification icon and opens ConsultListActivity.
 */
package com.callanor.app.user.activity.homePage;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.DateTypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.callanor.app.user.R;
import com.callanor.app.user.activity.base.BaseActivity;
import com.callanor.app.user.application.MyApplication;
import com.callanor.app.user.model.ConsultDetail;
import com.callanor.app.user.util.OkHttpManager;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsultActivity extends BaseActivity {

    @BindView(R.id.titleBar_my_question)
    TextView myQuestion;
    @BindView(R.id.total_num)
    TextView totalNum;
    @BindView(R.id.remain_num)
    TextView remainNum;
    @BindView(R.id.img_notify)
    ImageView img_notify;
    @BindView(R.id.edit_title)
    EditText title;
    @BindView(R.id.edit_content)
    EditText content;
    @BindView(R.id.submit_btn)
    Button btnSubmit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_consult);
        // Binding must come after setContentView and before setupViews, because the watchers use
        // the injected title, content and remainNum.
        ButterKnife.bind(this);

        setupViews();

    }



    public void setupViews(){

        // Caps the title at 20 characters by deleting the overflow just before the cursor after
        // each edit.
        title.addTextChangedListener(new TextWatcher() {

            private CharSequence temp;  //监听前的文本
            private int editStart;      //光标开始位置
            private int editEnd;        //光标结束位置
            private final int charMaxNum = 20; //允许输入的最大字数

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The selection is read after the edit, so it marks where the newly typed text
                // ends.
                editStart = title.getSelectionStart();
                editEnd = title.getSelectionEnd();
                //当输入字符个数超过限制的大小时，进行截断操作
                if (temp.length() > charMaxNum) {
                    showCusToast("你输入的字数已经超过了限制！");
                    // With a length of 23 and the cursor at 23, this deletes 23-(23-20) = 20 up to
                    // 23, removing the three characters past the cap.
                    s.delete(editStart - (temp.length() - charMaxNum), editEnd);
                    int tempSelection = title.getSelectionStart();

                    // setText runs this watcher again, but the text is now at the cap, so the
                    // truncation branch does not repeat.
                    title.setText(s);
                    // setText moves the cursor, so the position saved after the deletion is
                    // restored.
                    title.setSelection(tempSelection);
                }
            }
        });

        // Applies the same truncation to the body with a cap of 200, and also updates the
        // remaining-character count.
        content.addTextChangedListener(new TextWatcher() {

            private CharSequence temp;  //监听前的文本
            private int editStart;      //光标开始位置
            private int editEnd;        //光标结束位置
            private final int charMaxNum = 200; //允许输入的最大字数

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String q = content.getText().toString();

                // For example, 150 characters shows 50.
                remainNum.setText(String.valueOf(charMaxNum - q.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

                editStart = content.getSelectionStart();
                editEnd = content.getSelectionEnd();
                //当输入字符个数超过限制的大小时，进行截断操作
                if (temp.length() > charMaxNum) {
                    showCusToast("你输入的字数已经超过了限制！");
                    s.delete(editStart - (temp.length() - charMaxNum), editEnd);
                    int tempSelection = content.getSelectionStart();

                    content.setText(s);
                    content.setSelection(tempSelection);
                }
            }
        });
    }

    @OnClick({R.id.submit_btn, R.id.titleBar_my_question, R.id.titleBar_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titleBar_back:
                back();
                break;
            case R.id.submit_btn:
                title.getText().toString();
                String cont = content.getText().toString();
                // Only the body is required, and the check rejects only an exactly empty string,
                // so whitespace-only text and an empty title both pass.
                if("".equalsIgnoreCase(cont)) {
                    showCusToast("请输入问题内容");
                    return;
                }
                httpSynRequestSubmit(cont);
                break;
            case R.id.titleBar_my_question:
                img_notify.setVisibility(View.GONE);
                intentTo(MyApplication.getInstance().getApplicationContext(), ConsultListActivity.class);
                break;
        }
    }

    private void resetValues(){
        title.setText("");
        content.setText("");
        // This is the count the content watcher shows for empty text.
        remainNum.setText("200");
    }

    private void httpSynRequestSubmit(String consultQuestion){

        HashMap<String, String> paramsMap = new HashMap<>();
        // Only the body and the user id are sent; the title stays on this screen.
        paramsMap.put("question", consultQuestion);
        paramsMap.put("user_id", String.valueOf(MyApplication.getInstance().getCurrentUser().getId()));

        OkHttpManager.getInstance().requestAsyn("/cloud-open-cus/consult/consultQuestion", OkHttpManager.TYPE_GET, paramsMap, new OkHttpManager.ReqCallBack<String>() {

            @Override
            public void onReqSuccess(String result) {

                try {
                    JSONObject json = new JSONObject(result);

                    Type listType = null;

                    // A missing or false success shows the retry toast. A successful reply without
                    // a list does nothing visible.
                    if (!json.isNull("success") && json.getBoolean("success")) {

                        // Attributes must be a JSON object for this cast to succeed.
                        JSONObject j = (JSONObject)json.get("attributes");

                        if (!j.isNull("list")) {

                            listType = new TypeToken<List<ConsultDetail>>() {}.getType();
                            GsonBuilder builder = new GsonBuilder();
                            Gson gson = builder.setDateFormat("yyyy-MM-dd HH:mm:ss").registerTypeAdapter(Date.class, new DateTypeAdapter()).create();
                            List<ConsultDetail> consultDetails = gson.fromJson(j.get("list").toString(), listType);

                            Intent mIntent = new Intent();

                            // For an empty list, the detail screen opens without an id extra.
                            if(consultDetails.size()>0) {
                                mIntent.putExtra("id", consultDetails.get(0).getConsultId());
                            }
                            // The title is read from the field when the reply arrives, before
                            // resetValues clears it.
                            mIntent.putExtra("title", title.getText().toString());
                            mIntent.setClass(MyApplication.getInstance().getApplicationContext(), ConsultDetailActivity.class);
                            ConsultActivity.this.startActivity(mIntent);

                            resetValues();
                        }
                    }
                    else{
                        showCusToast("出现异常，请重试");
                    }

                } catch (JSONException err) {
                    // Malformed JSON is only logged, and the user sees no message.
                    err.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // The failure text from the request manager is shown as is.
                showCusToast(errorMsg);
            }

        });


    }

}
