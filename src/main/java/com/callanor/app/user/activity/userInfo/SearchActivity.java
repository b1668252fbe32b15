/*
 * Lets the user search tenants by name and return the chosen one to the calling screen. A
 * TextWatcher on the search box sends the current text to the listTenants endpoint on each change.
 * A reply is applied only if the box still holds the text it was sent for; its matches replace
 * searchList and are copied into SearchAdapter. Tapping a row returns that tenant's name, URL and
 * id with RESULT_OK and finishes. needSearch is cleared just before the tapped name is written
 * into the box, so that write does not start a new query.
 */
package com.callanor.app.user.activity.userInfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.callanor.app.user.R;
import com.callanor.app.user.activity.base.BaseActivity;
import com.callanor.app.user.application.MyApplication;
import com.callanor.app.user.model.AjaxJson;
import com.callanor.app.user.model.Tenant;
import com.callanor.app.user.util.JsonUtil;
import com.callanor.app.user.util.OkHttpManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询租户信息
 */
public class SearchActivity extends BaseActivity implements
        View.OnClickListener {
    private ImageButton btn_back;
    private TextView tv_ok;
    private AutoCompleteTextView edit_search;
    private ListView listView;

    private SearchAdapter adapter;
    /**
     * After each successful reply this holds the same tenants, in the same order, as the adapter's
     * items, so one row position indexes both.
     */
    private List<Tenant> searchList = new ArrayList<>();

    /**
     * False only between a row tap and the next text change; that change skips the query and sets
     * the flag back to true.
     */
    private boolean needSearch = true;
    private Boolean isSearching = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        btn_back = (ImageButton) findViewById(R.id.btn_back);
        tv_ok = (TextView) findViewById(R.id.tv_ok);

        edit_search = (AutoCompleteTextView) findViewById(R.id.edit_search);
        listView = (ListView) findViewById(R.id.listView);

        edit_search.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, including deletions down to nothing, in which case an empty
                // tenantName is sent.
                if (needSearch && !isSearching) {
                    final String text = s.toString();
                    HashMap<String, String> params = new HashMap<>();
                    params.put("tenantName", text);

                    OkHttpManager.getInstance().requestAsyn("/cloud-open-cus/user/listTenants",
                            OkHttpManager.TYPE_GET, params, new OkHttpManager.ReqCallBack<String>() {
                                @Override
                                public void onReqSuccess(String result) {
                                    // Replies can arrive out of order. Typing "ab" then "abc"
                                    // sends two queries, and the reply for "ab" is dropped because
                                    // the box now reads "abc".
                                    if (!text.equals(edit_search.getText().toString())) {
                                        return; // 文本已变，以最新一次查询为准
                                    }
                                    try {
                                        // Only a reply whose AjaxJson reports success updates the
                                        // rows; otherwise the previous results stay as they were.
                                        AjaxJson ajaxJson = JsonUtil.jObjToAjaxJson(new JSONObject(result));
                                        if (ajaxJson.isSuccess()) {
                                            Type listType = new TypeToken<List<Tenant>>() {
                                            }.getType();
                                            // The list attribute is turned back into a JSON string
                                            // and then read as a list of Tenant.
                                            searchList = new Gson().fromJson(ajaxJson.getAttributes().get("list").toString(), listType);
                                            adapter.setItems(searchList);
                                            listView.setVisibility(View.VISIBLE);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onReqFailed(String errorMsg) {
                                    // A failed request shows its error text and leaves the current
                                    // rows unchanged.
                                    showCusToast(errorMsg);
                                }
                            });
                }
                else{
                    // 选中条目时回填文本，不再触发查询
                    needSearch = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        initData();
    }

    protected void initData() {
        // Creates the adapter that the reply callbacks fill.
        adapter = new SearchAdapter();
        listView.setAdapter(adapter);

        btn_back.setOnClickListener(this);
        tv_ok.setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cleared before setText, so the text change that setText causes does not send a
                // query for the chosen name.
                needSearch = false;
                listView.setVisibility(View.GONE);
                // Reads searchList rather than the adapter, which relies on both holding the same
                // tenants.
                Tenant tenant = searchList.get(position);
                edit_search.setText(tenant.getTenant_name());
                Intent intent = new Intent();
                intent.putExtra("tenant_name", tenant.getTenant_name());
                intent.putExtra("tenant_url", tenant.getTenant_url());
                intent.putExtra("tenant_id",tenant.getId());
                // The caller receives tenant_name, tenant_url and tenant_id, and finish hands
                // control back to it.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only btn_back has an action here.
        int id = v.getId();
        if (id == R.id.btn_back) {
            back();
        }
    }

    private class SearchAdapter extends BaseAdapter {
        private List<Tenant> items = new ArrayList<>();

        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * Copies into the adapter's own list, so replacing searchList later does not change the
         * rows until setItems is called again.
         */
        public void setItems(List<Tenant> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses a recycled row through its ViewHolder tag and inflates item_search only when no
         * row is given. For a position outside the items, or when there are no items, convertView
         * is returned as it came.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder holder = null;
            if (items != null && items.size() > 0) {
                if (position < items.size()) {
                    if (view == null) {
                        holder = new ViewHolder();
                        LayoutInflater inflater = LayoutInflater
                                .from(MyApplication.getInstance().getApplicationContext());
                        view = inflater.inflate(R.layout.item_search, null);
                        holder.tv_name = view.findViewById(R.id.tv_name);
                        holder.tv_addr = view.findViewById(R.id.tv_addr);
                        view.setTag(holder);
                    } else {
                        holder = (ViewHolder) view.getTag();
                    }

                    Tenant tenant = items.get(position);
                    holder.tv_name.setText(tenant.getTenant_name());
                    holder.tv_addr.setText(tenant.getContact_address());
                }
            }
            return view;
        }

        class ViewHolder {
            TextView tv_name;
            TextView tv_addr;
        }
    }
}
