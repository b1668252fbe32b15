/*
 * Shows one consultation thread as a chat-style list and lets the user post replies to it. The
 * launching Intent supplies a title and an id, and when an id is present setupViews loads the
 * thread with a GET to the detail endpoint. Replies go to the reply endpoint, whose response
 * replaces the whole list. Both request callbacks write into the shared items list and then push
 * it to ConsultAdapter, which keeps its own copy and picks an ask or answer row layout for each
 * entry. The list's empty view switches between loadingView while a request is pending and
 * emptyView after a failure, and emptyView's refresh button repeats the load.
 */
package com.callanor.app.user.activity.homePage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.callanor.app.user.R;
import com.callanor.app.user.activity.base.BaseActivity;
import com.callanor.app.user.application.MyApplication;
import com.callanor.app.user.model.ConsultDetail;
import com.callanor.app.user.util.OkHttpManager;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsultDetailActivity extends BaseActivity {
    private static final String Tag = ConsultDetailActivity.class.getSimpleName();
    @BindView(R.id.titleBar_back)
    ImageButton back;
    @BindView(R.id.titleBar_title)
    TextView mTitleBarTitle;
    @BindView(R.id.titleBar_next)
    TextView newConsult;
    @BindView(R.id.titleBar)
    RelativeLayout mTitleBar;
    @BindView(R.id.text_title)
    TextView consultTitle;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.loading)
    ProgressBar mLoading;
    @BindView(R.id.ll_loading)
    LinearLayout loadingView;
    @BindView(R.id.refresh)
    ImageView mRefresh;
    @BindView(R.id.description)
    TextView mDescription;
    @BindView(R.id.ll_empty)
    LinearLayout emptyView;
    @BindView(R.id.content)
    EditText content;
    @BindView(R.id.btn_send)
    ImageView btnSend;

    /**
     * Messages fetched so far, filled by the request callbacks and copied into the adapter by
     * setItems, so a change here appears on screen only after setItems is called.
     */
    public List<ConsultDetail> items = new ArrayList<>();
    private ConsultAdapter consultAdapter;
    /**
     * Set from the "id" extra and -1 when that extra is absent, in which case no load is made and
     * the refresh button does nothing.
     */
    private Long consultId;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void setupViews() {
        Intent intent = getIntent();
        consultTitle.setText(intent.getStringExtra("title"));
        consultId = intent.getLongExtra("id", -1);
        if (consultId != -1) {
            items.clear();
            httpSynRequestDetail(consultId);
        }
        // The adapter is built from items as they stand and keeps a separate list, and the request
        // callbacks later refresh it through setItems.
        consultAdapter = new ConsultAdapter(items);
        // While the adapter holds no rows the ListView shows loadingView in their place, so it
        // acts as the spinner until the first response arrives.
        listView.setEmptyView(loadingView);
        listView.setAdapter(consultAdapter);

        content.addTextChangedListener(new TextWatcher() {
            // Holds the text as it was before the edit, and afterTextChanged checks its length
            // against the 200-character limit.
            private CharSequence temp;
            private int editStart;
            private int editEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                editStart = content.getSelectionStart();
                editEnd = content.getSelectionEnd();
                // Over 200 characters: drop the characters past the limit and keep the cursor after what stays
                if (temp.length() > 200) {
                    showCusToast("你输入的字数已经超过了限制！");
                    // For example, text that reaches 205 characters with the cursor at 205 loses
                    // the range 200 to 205, the five characters just before the cursor.
                    editable.delete(editStart - (temp.length() - 200), editEnd);
                    // The cursor position is read before setText, which resets the selection, and
                    // is restored afterwards.
                    int tempSelection = content.getSelectionStart();
                    content.setText(editable);
                    content.setSelection(tempSelection);
                }

            }
        });

        // Retry after a failed load: clears the old rows, hides the error view, restores
        // loadingView as the empty view and pushes the empty list so the spinner appears, then
        // loads again.
        emptyView.findViewById(R.id.refresh).setOnClickListener(v->{
            if(consultId!=-1){
                items.clear();
                emptyView.setVisibility(View.GONE);
                listView.setEmptyView(loadingView);
                consultAdapter.setItems(items);
                httpSynRequestDetail(consultId);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // System back reports RESULT_OK, the same result as the title-bar back button, while the
        // title-bar next button reports RESULT_CANCELED.
        setResult(RESULT_OK, new Intent());
        back();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_detail);
        ButterKnife.bind(this);
        this.setupViews();
    }

    /**
     * One handler for the three clickable views, and the generated binding routes each of their
     * clicks here.
     */
    @OnClick({R.id.titleBar_back, R.id.titleBar_next, R.id.btn_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titleBar_back:
                setResult(RESULT_OK, new Intent());
                back();
                break;
            case R.id.titleBar_next:
                setResult(RESULT_CANCELED, new Intent());
                finish();
                break;
            case R.id.btn_send:
                consultTitle.getText().toString();
                String reply = content.getText().toString();
                // An empty input only shows a prompt; otherwise the soft keyboard is hidden before
                // the reply is posted.
                if (!"".equals(reply)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    httpSynRequestReply(consultId, reply);
                } else {
                    showCusToast("请输入问题内容");
                }
                break;
            default:
                break;
        }
    }


    /**
     * Fetches the thread's messages and appends them to items, so callers clear items first to
     * keep a reload from duplicating rows.
     */
    private void httpSynRequestDetail(Long consultId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(consultId));
        OkHttpManager.getInstance().requestAsyn("/cloud-open-cus/consult/consultDetail",
                OkHttpManager.TYPE_GET, params, new OkHttpManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        try {
                            JSONObject json = new JSONObject(result);
                            // A missing or false success flag swaps in emptyView, while a success
                            // without consultDetail leaves items unchanged.
                            if (!json.isNull("success") && json.getBoolean("success")) {
                                JSONObject object = (JSONObject) json.get("attributes");
                                if (!object.isNull("consultDetail")) {
                                    Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
                                    Type consultType = new TypeToken<List<ConsultDetail>>() {}.getType();
                                    List<ConsultDetail> details = gson.fromJson(object.get("consultDetail").toString(), consultType);
                                    items.addAll(details);
                                }
                            }else{
                                listView.setEmptyView(emptyView);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after every response, parsed or not: clears the input, hides the
                        // spinner and pushes items to the adapter.
                        content.setText("");
                        loadingView.setVisibility(View.GONE);
                        consultAdapter.setItems(items);


                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        showCusToast(errorMsg);
                        loadingView.setVisibility(View.GONE);
                        listView.setEmptyView(emptyView);
                    }

                });
    }

    /**
     * Posts the reply text with the thread id as GET parameters, and on success the returned list
     * replaces items entirely rather than being appended.
     */
    private void httpSynRequestReply(Long consultId, String reply){
        HashMap<String, String> params = new HashMap<>();
        params.put("reply", reply);
        params.put("id", String.valueOf(consultId));
        OkHttpManager.getInstance().requestAsyn("/cloud-open-cus/consult/consultReply",
                OkHttpManager.TYPE_GET, params, new OkHttpManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        try {
                            JSONObject json = new JSONObject(result);
                            if (!json.isNull("success") && json.getBoolean("success")) {
                                JSONObject object = (JSONObject) json.get("attributes");

                                if (!object.isNull("list")) {
                                    Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
                                    Type consultType = new TypeToken<List<ConsultDetail>>() {}.getType();
                                    List<ConsultDetail> details = gson.fromJson(object.get("list").toString(), consultType);
                                    items.clear();
                                    items.addAll(details);
                                }
                                // The input is cleared only when the server accepts the reply, so
                                // a rejected or failed reply keeps the typed text for another try.
                                content.setText("");
                            }else{
                                loadingView.setVisibility(View.GONE);
                                listView.setEmptyView(emptyView);
                            }
                            consultAdapter.setItems(items);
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


    private class ConsultAdapter extends BaseAdapter {
        /**
         * The adapter's own list; the constructor and setItems copy into it, so it is never the
         * same object as the activity's items.
         */
        public List<ConsultDetail> items = new ArrayList<>();

        public ConsultAdapter(List<ConsultDetail> items) {
            if (items != null) {
                this.items.addAll(items);
            }
        }

        public void setItems(List<ConsultDetail> list) {
            // A null list keeps the current rows but still notifies the ListView.
            if (list != null) {
                items.clear();
                items.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public ConsultDetail getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).getType() == 1 ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Positions outside the list return convertView untouched.
            if (this.items != null && this.items.size() > 0 && position < this.items.size()) {
                ConsultDetail detail = this.items.get(position);


                if (convertView == null) {
                    holder = new ViewHolder();
                    View v;
                    // Type 1 entries use the ask layout and all others the answer layout, and both
                    // layouts must contain the contents and text_time views.
                    if (detail.getType() == 1) {
                        v = LayoutInflater.from(MyApplication.getInstance().getApplicationContext()).inflate(
                                R.layout.talk_ask_item, null);
                    } else {
                        v = LayoutInflater.from(MyApplication.getInstance().getApplicationContext()).inflate(
                                R.layout.talk_answer_item, null);
                    }
                    holder.content = v.findViewById(R.id.contents);
                    holder.time = v.findViewById(R.id.text_time);
                    v.setTag(holder);
                    convertView = v;
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                holder.content.setText(detail.getDescription());

                // Times are shown as year-month-day with a 24-hour clock and seconds.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                holder.time.setText(sdf.format(detail.getCreateTime()));
            }
            return convertView;
        }

        /**
         * Caches a row's two text views in the row's tag, so recycled rows skip the view lookups.
         */
        class ViewHolder {
            TextView content;
            TextView time;

        }
    }
}
