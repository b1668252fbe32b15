/*
 * Lists notices page by page from the server: pull-to-refresh reloads page one, and reaching the
 * end of the list fetches the next page. page is shared state. The load-more listener increments
 * it before requesting, refresh resets it to 1, and the response handler checks it to choose
 * between replacing the list and adapter (page one) and appending to mNotificationList and
 * notifying the adapter. The handler also decrements page when a later page fails to parse or
 * comes back empty. Tapping a row shows that notice's content in a dialog. Every response path
 * ends both the load-more footer and the refresh spinner.
 */
package com.callanor.app.user.activity.notification;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.callanor.app.user.R;
import com.callanor.app.user.activity.base.BaseActivity;
import com.callanor.app.user.application.MyApplication;
import com.callanor.app.user.model.Notification;
import com.callanor.app.user.ui.LoadMoreListView;
import com.callanor.app.user.ui.SelfDialog;
import com.callanor.app.user.util.OkHttpManager;
import com.callanor.app.user.util.ToastUtil;

import java.util.HashMap;
import java.util.List;

public class NotificationActivity extends BaseActivity {


    /**
     * Current page number, starting at 1; the listeners move it and the response handler steps it
     * back when needed.
     */
    private int page = 1;
    private int totalPage = 1;
    /**
     * Sent unchanged with every request as the page size.
     */
    private int pageSize = 10;

    @BindView(R.id.lv_recently)
    LoadMoreListView mLvRecently;
    @BindView(R.id.srl)
    SwipeRefreshLayout mSrl;
    MyAdapter mMyAdapter;
    /**
     * Shared with mMyAdapter: later pages are appended to this same list object, so calling
     * notifyDataSetChanged is enough to show them.
     */
    List<Notification.AttributesBean.ListBean> mNotificationList;
    Notification.AttributesBean mAttributesBean;
    @BindView(R.id.titleBar_back)
    ImageButton mTitleBarBack;
    @BindView(R.id.titleBar_title)
    TextView mTitleBarTitle;
    @BindView(R.id.titleBar_next)
    TextView mTitleBarNext;
    @BindView(R.id.titleBar)
    RelativeLayout mTitleBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        ButterKnife.bind(this);
        initUI();
        httpNoticeDatagrid();
    }

    private void initUI() {
        mTitleBarTitle.setText("通知/公告");
        mLvRecently.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // page is advanced before the request; if that page comes back empty or cannot be
                // parsed, the handler steps it back, for example from 3 to 2.
                page++;
                httpNoticeDatagrid();
            }
        });
        mSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSrl.setColorSchemeResources(android.R.color.holo_blue_bright,
                        android.R.color.holo_red_light, android.R.color.holo_green_light,
                        android.R.color.holo_orange_light);
                // Resetting to 1 makes the response replace the whole list instead of appending to
                // it.
                page = 1;
                httpNoticeDatagrid();
            }
        });
        mLvRecently.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mNotificationList directly, the same list the adapter displays.
                Notification.AttributesBean.ListBean listBean = mNotificationList.get(position);
                SelfDialog selfDialog = new SelfDialog(NotificationActivity.this, false);
                selfDialog.setMessage(listBean.getContent());
                selfDialog.setTitle("公告");
                selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        selfDialog.dismiss();
                    }
                });
                selfDialog.show();
                // Setting cancelable lets the back key close the dialog as well as the button.
                selfDialog.setCancelable(true);
            }
        });
    }


    @OnClick(R.id.titleBar_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Keeps the list reference it was given rather than a copy, so items appended to that list
     * appear after notifyDataSetChanged.
     */
    class MyAdapter extends BaseAdapter {
        private List<Notification.AttributesBean.ListBean> list;

        public MyAdapter(List<Notification.AttributesBean.ListBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a row is inflated only when convertView is null, and the
            // ViewHolder stored as its tag avoids repeating findViewById on reuse.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(NotificationActivity.this, R.layout.notification_list_item, null);
                viewHolder.mTv_content = (TextView) convertView.findViewById(R.id.tv_content);
                viewHolder.mTv_date = (TextView) convertView.findViewById(R.id.tv_date);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Notification.AttributesBean.ListBean listBean = list.get(position);
            viewHolder.mTv_content.setText(listBean.getContent());
            viewHolder.mTv_date.setText(listBean.getDate());

            return convertView;
        }

        class ViewHolder {
            TextView mTv_content;
            TextView mTv_date;
        }
    }

    /**
     * Sends page and pageSize as GET parameters; page must already hold the wanted page number
     * when this is called, because the callback reads it again.
     */
    private void httpNoticeDatagrid() {
        HashMap<String, String> params = new HashMap<>();
        params.put("pageSize", String.valueOf(pageSize));
        params.put("page", String.valueOf(page));


        OkHttpManager.getInstance().requestAsyn("/cloud-open-cus/notice/unreadNoticeDatagrid", OkHttpManager.TYPE_GET, params, new OkHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {

                if (page == 1) {
                    try {
                        // Any parse exception ends both indicators and returns without changing
                        // the displayed list.
                        mAttributesBean = parseModelWithGson(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast(NotificationActivity.this, "数据异常!");
                        mLvRecently.setLoadCompleted();
                        mSrl.setRefreshing(false);
                        return;
                    }
                    if (mAttributesBean != null) {
                        mNotificationList = mAttributesBean.getList();
                        if (mNotificationList == null || mNotificationList.size() == 0) {
                            showCusToast("暂无数据,请稍后再试!");
                            // An empty first page removes the adapter, so rows from an earlier
                            // load disappear.
                            mLvRecently.setAdapter(null);
                        } else {
                            // Each successful page-one load records the date of the first item in
                            // MyApplication.
                            MyApplication.getInstance().setNotificationDate(mNotificationList.get(0).getDate());
                            mMyAdapter = new MyAdapter(mNotificationList);
                            mLvRecently.setAdapter(mMyAdapter);
                        }
                    } else {
                        showCusToast("暂无数据,请稍后再试!");
                    }
                } else {
                    Notification.AttributesBean attributesBean;
                    try {
                        attributesBean = parseModelWithGson(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast(NotificationActivity.this, "数据异常!");
                        mLvRecently.setLoadCompleted();
                        mSrl.setRefreshing(false);
                        // Undoes the increment made in onLoadMore so the same page is requested on
                        // the next attempt.
                        page--;
                        return;
                    }
                    // A null attributes object or a null list is treated the same as an empty
                    // page.
                    List<Notification.AttributesBean.ListBean> list = attributesBean == null ? null : attributesBean.getList();
                    if (list == null || list.size() == 0) {
                        ToastUtil.showToast(NotificationActivity.this, "没有更多数据了!");
                        mLvRecently.setLoadCompleted();
                        mSrl.setRefreshing(false);
                        page--;
                        return;
                    } else {
                        mNotificationList.addAll(list);
                        mMyAdapter.notifyDataSetChanged();
                    }
                }
                mLvRecently.setLoadCompleted();
                mSrl.setRefreshing(false);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // Shows a fixed message and ends both indicators; page keeps its current value.
                ToastUtil.showToast(NotificationActivity.this, "获取数据失败!");
                mLvRecently.setLoadCompleted();
                mSrl.setRefreshing(false);
            }
        });
    }

    /**
     * Parses the whole response into Notification and returns its attributes. Gson throws on
     * malformed JSON, and a JSON null body makes notification null, so getAttributes throws;
     * callers catch both cases as Exception.
     */
    public Notification.AttributesBean parseModelWithGson(String result) {
        Gson gson = new Gson();
        Notification notification = gson.fromJson(result, Notification.class);
        return notification.getAttributes();
    }
}
