/*
 * Builds the test home screen: a grid of six test categories, a swiping banner of recommended
 * tests, a saved-tests entry and a random-test button. On creation it wires the views, shows the
 * banner with placeholder slots, then requests per-category counts and the recommended list from
 * the server. The success callback fills countMap and lists, installs a SuggestAdapter on the
 * banner and calls updateViews(true), which compares each server count with the count last kept in
 * AppSetting and shows a "new" icon where it rose. Tapping a category or a banner item opens the
 * list or detail screen, and a praise value returned from the detail screen is written back into
 * lists.
 */
package com.callanor.app.user.activity.homePage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavazo.toolset.util.ValidUtil;
import com.quavazo.toolset.widget.CustomDialog;
import com.quavazo.toolset.widget.MyGridView;
import com.callanor.app.user.R;
import com.callanor.app.user.activity.base.BaseActivity;
import com.callanor.app.user.activity.question.MyQuestionFavoriteActivity;
import com.callanor.app.user.activity.question.QuestionDetailActivity;
import com.callanor.app.user.activity.question.QuestionListActivity;
import com.callanor.app.user.application.AppSetting;
import com.callanor.app.user.application.MyApplication;
import com.callanor.app.user.model.QuestionListInfo;
import com.callanor.app.user.util.LogUtils;
import com.callanor.app.user.util.OkHttpManager;
import com.callanor.app.user.widget.banner.CircleFlowIndicator;
import com.callanor.app.user.widget.banner.ViewFlow;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the title bar, saved-tests row and random-test row; its onTouch handler gives
 * a press-scale effect to any view it is set on.
 */
public class TestActivity extends BaseActivity implements View.OnClickListener,
        View.OnTouchListener {
    private ImageButton back, search;
    private ViewFlow viewFlow;
    private List<QuestionListInfo> lists = new ArrayList<QuestionListInfo>();
    private MyGridView mGridView;
    private LinearLayout ll_my_save;
    private RelativeLayout rl_random;
    /**
     * Grid position i maps to parentId i + 1 and to countMap key String.valueOf(i + 1); images
     * must keep the same length and order, since GridListAdapter reads both arrays at the same
     * position.
     */
    private String[] menus = {"专业", "情感", "性格", "能力", "趣味", "益智"};
    private int[] images = {R.mipmap.icon_qt_professional, R.mipmap.icon_qt_love,
            R.mipmap.icon_qt_nature, R.mipmap.icon_qt_ability, R.mipmap.icon_qt_funny,
            R.mipmap.icon_qt_wise};
    /**
     * Result of the last random-test request; the dialog's confirm button reads it when clicked,
     * not when the dialog is built.
     */
    private QuestionListInfo randomQA;
    /**
     * Filled from the count response as trimmed strings; only keys "1" to "6" are read back as
     * per-category counts.
     */
    private Map<String, Object> countMap = new HashMap<String, Object>();
    /**
     * Banner position of the recommended test last opened, so onActivityResult knows which entry
     * in lists gets the returned praise.
     */
    private int index = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        setupViews();
        initSuggestView();
        // Runs after both view setups because the response callback uses viewFlow and the grid's
        // child views.
        httpSynRequestGetTestCount();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void setupViews() {

        back = (ImageButton) findViewById(R.id.titleBar_back);
        search = (ImageButton) findViewById(R.id.titleBar_search);
        mGridView = (MyGridView) findViewById(R.id.gridView);
        ll_my_save = (LinearLayout) findViewById(R.id.ll_my_save);
        rl_random = (RelativeLayout) findViewById(R.id.rl_random);

        back.setOnClickListener(this);
        search.setOnClickListener(this);
        ll_my_save.setOnClickListener(this);
        rl_random.setOnClickListener(this);
        // adapter
        GridListAdapter adapter = new GridListAdapter(this);
        mGridView.setAdapter(adapter);


        // mGridView点击事件监听
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Clicking a category clears its "new" marker before the counts are saved.
                clearUpdateImage(position);
                // Saves the current server count as the seen count for this category, so
                // updateViews(true) marks it new again only when the server count rises; e.g.
                // position 2 reads key "3", and a value of "7" stores 7.
                if (countMap.size() > 0) {
                    Object count = countMap.get(String.valueOf(position + 1));
                    // A category missing from the response counts as 0.
                    int num = Integer.parseInt(count == null ? "0" : count.toString());
                    AppSetting.getInstance(MyApplication.getInstance()
                            .getApplicationContext()).setTestCount(position, num);
                }

                Intent intent = new Intent();
                intent.setClass(MyApplication.getInstance()
                        .getApplicationContext(), QuestionListActivity.class);
                intent.putExtra("menu", menus[position]);
                intent.putExtra("parentId", position + 1);
                // The list screen gets the category label and its one-based id; e.g. position 0
                // sends parentId 1.
                intentTo(intent);
            }

        });

    }

    /**
     * Gives the banner three placeholder slots before any data arrives; the count callback later
     * resets the buffer to the size of the real list.
     */
    public void initSuggestView() {
        viewFlow = (ViewFlow) findViewById(R.id.viewflow);
        viewFlow.setSideBuffer(3); // 实际图片张数
        CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
        viewFlow.setFlowIndicator(indic);
        viewFlow.setSelection(0); // 设置初始位置
    }


    // 重置更新图片
    private void clearUpdateImage(int position) {
        // The row view is found by the grid position, and its marker is reset to the normal icon.
        View convertView = mGridView.getChildAt(position);
        ImageView image = (ImageView) convertView.findViewById(R.id.image_update);
        image.setImageResource(R.mipmap.icon_notify_normal);
    }


    /**
     * With true, it shows each category's server count and, where it is higher than the stored
     * one, saves it and switches the marker to the "new" icon; with false, it shows the stored
     * counts.
     */
    public void updateViews(boolean isNewCount) {

        if (isNewCount) {
            for (int i = 0; i < mGridView.getCount(); i++) {

                int sp_count = AppSetting.getInstance(this).getTestCount(i);
                View child_Item = mGridView.getChildAt(i);

                Object count = countMap.get(String.valueOf(i + 1));
                int num = Integer.parseInt(count == null ? "0" : count.toString());
                TextView text_num = (TextView) child_Item.findViewById(R.id.text_num);
                text_num.setText(String.valueOf(num));

                // E.g. stored 5 and server 12: 12 > 5, so 12 is stored and the marker turns new;
                // with server 5 nothing changes, so the marker keeps its current icon.
                if (num > sp_count) { // 若更新数量大于上次访问数量，则设置图片
                    AppSetting.getInstance(this).setTestCount(i, num);
                    ImageView image = (ImageView) child_Item.findViewById(R.id.image_update);
                    image.setImageResource(R.mipmap.icon_notify_new);
                }

            }
        } else {
            // Shows only the counts kept in AppSetting and does not touch countMap or the markers.
            for (int i = 0; i < mGridView.getCount(); i++) {

                int sp_count = AppSetting.getInstance(this).getTestCount(i);
                View child_Item = mGridView.getChildAt(i);
                TextView text_num = (TextView) child_Item.findViewById(R.id.text_num);
                text_num.setText(String.valueOf(sp_count));
            }
        }
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.ll_my_save:
                intentTo(TestActivity.this, MyQuestionFavoriteActivity.class);
                break;
            case R.id.rl_random:
                httpSynRequestRandomTest();
                break;
            case R.id.titleBar_back:
                back();
                break;
            default:
                break;
        }

    }

    /**
     * On press it shrinks the view to 99% about its center over 150 ms, and on release or cancel
     * it grows back; fillAfter keeps each end state until the next animation.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Animation animation1 = new ScaleAnimation(1.00f, 0.99f,
                        1.00f, 0.99f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                animation1.setDuration(150); // 设置动画持续时间
                animation1.setFillAfter(true);
                view.startAnimation(animation1);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                Animation animation2 = new ScaleAnimation(0.99f, 1.00f,
                        0.99f, 1.00f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                animation2.setDuration(150); // 设置动画持续时间
                animation2.setFillAfter(true);
                view.startAnimation(animation2);
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so click handling on the same view still
        // runs.
        return false;
    }

    /**
     * 功能：推荐列表
     */
    private class SuggestAdapter extends BaseAdapter {
        private Context mContext;
        /**
         * The adapter copies the item references into its own list, so items added to lists later
         * do not change its count.
         */
        private List<QuestionListInfo> suggests = new ArrayList<QuestionListInfo>();
        /**
         * When true and there are no items, each placeholder slot shows a retry image.
         */
        private boolean isNetInvalid = false;

        SuggestAdapter(Context context, List<QuestionListInfo> items) {
            mContext = context;
            suggests.addAll(items);
        }

        void setNetInvalid(boolean isNetInvalid) {
            this.isNetInvalid = isNetInvalid;
        }

        @Override
        public int getCount() {
            // With no items it reports three slots, matching the side buffer of 3 used while data
            // is missing or the request failed.
            if (suggests.size() == 0) {
                return 3;
            } else {
                return suggests.size();
            }
        }

        @Override
        public Object getItem(int idx) {
            // Items are addressed by position only, so the position itself is returned.
            return idx;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(mContext)
                        .inflate(R.layout.banner_item_layout, parent, false);
            }
            ImageView img = (ImageView) convertView.findViewById(R.id.imgView);
            TextView resultTitle = (TextView) convertView.findViewById(R.id.title);

            if (suggests.size() > 0) {
                // Here position indexes the adapter's own copy of the list.
                final QuestionListInfo info = suggests.get(position);

                // The image loads only when a recommend URL is present; otherwise the view keeps
                // the image it was inflated or recycled with.
                if (!ValidUtil.checkStringNull(info.getTodayRecommendUrl())) {
                    Glide.with(TestActivity.this)
                            .load(info.getTodayRecommendUrl())
                            .error(R.mipmap.icon_default)
                            .placeholder(R.mipmap.icon_default)
                            .fallback(R.mipmap.icon_default)
                            .into(img);
                }
                resultTitle.setText(info.getTestingName());
                img.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Sets index before the detail screen opens so the result can be matched
                        // to this entry.
                        index = position;
                        Intent intent = new Intent();
                        intent.putExtra("id", info.getId());
                        intent.putExtra("praise", info.getPraise());
                        intent.setClass(MyApplication.getInstance()
                                .getApplicationContext(), QuestionDetailActivity.class);
                        // Request code 1 is the one onActivityResult handles to write back praise.
                        startActivityForResult(intent, 1);

                    }
                });
            } else {

                // A tap on the placeholder repeats the count request; when isNetInvalid is false
                // the placeholder has no click action.
                if (isNetInvalid) {
                    img.setImageResource(R.mipmap.notify_bottom);
                    img.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            httpSynRequestGetTestCount();
                        }
                    });
                }
            }

            return convertView;
        }
    }

    // 适配器
    private class GridListAdapter extends BaseAdapter {

        /**
         * The context used to inflate each grid cell.
         */
        private final Context mContext;

        public GridListAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            // menus is set when the field is declared, so in practice the count is 6.
            return menus != null ? menus.length : 0;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.testmenu_gridview_item, parent, false);
            }
            ImageView iv_qt_pic = (ImageView) convertView
                    .findViewById(R.id.iv_qt_pic);
            TextView tv_qt_name = (TextView) convertView
                    .findViewById(R.id.tv_qt_name);
            // Picture and label come from the same position in images and menus.
            iv_qt_pic.setBackgroundResource(images[position]);
            tv_qt_name.setText(menus[position]);
            return convertView;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        LogUtils.getInstance().d("----onActivityResult TestActivity");
        if (requestCode == 1) {
            // lists and the adapter's copy hold the same objects, so setting praise here also
            // changes what the next banner tap sends to the detail screen.
            lists.get(index).setPraise(MyApplication.getInstance().getTemp_praise());
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Loads the per-category counts and the recommended list; it runs once from onCreate and again
     * from a retry placeholder tap.
     */
    private void httpSynRequestGetTestCount() {

        HashMap<String, String> params = new HashMap<String, String>();
        OkHttpManager.getInstance().requestAsyn(
                "/cloud-open-cus/testing/getTotalCountByType",
                OkHttpManager.TYPE_GET,
                params,
                new OkHttpManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // A missing or false success flag takes the else branch, which shows
                            // retry placeholders instead of data.
                            if (!jsonObject.isNull("success") && jsonObject.getBoolean("success")) {

                                // Each top-level key is either the recommended list or a value
                                // stored in countMap; keys such as "success" are stored too but
                                // never read as counts.
                                Iterator<String> it = jsonObject.keys();
                                while (it.hasNext()) {
                                    String key = it.next();
                                    // The key "tdlist" is matched without regard to case and
                                    // parsed as a list of QuestionListInfo.
                                    if ("tdlist".equalsIgnoreCase(key)) {
                                        Gson gson = new Gson();
                                        Type type = new TypeToken<List<QuestionListInfo>>() {
                                        }.getType();
                                        List<QuestionListInfo> infos = gson.fromJson(jsonObject.getString("tdlist"), type);
                                        // The new items are appended, so a repeated successful
                                        // request adds to any entries already in lists.
                                        lists.addAll(infos);
                                    } else {
                                        String value = jsonObject.getString(key);
                                        // Key and value are trimmed so lookups by String.valueOf(i
                                        // + 1) and Integer.parseInt work on them.
                                        countMap.put(key.trim(), value.trim());
                                    }
                                }

                                viewFlow.setAdapter(new SuggestAdapter(MyApplication.getInstance()
                                        .getApplicationContext(), lists));
                                // The side buffer follows the real number of recommended items.
                                viewFlow.setSideBuffer(lists.size()); // 实际图片张数
                                // 更新推荐排行
                                updateViews(true);
                            } else {
                                // Built from the current lists, which is empty unless an earlier
                                // request succeeded; then the adapter shows three retry slots.
                                SuggestAdapter adapter = new SuggestAdapter(MyApplication.getInstance()
                                        .getApplicationContext(), lists);
                                adapter.setNetInvalid(true);

                                viewFlow.setAdapter(adapter);
                                viewFlow.setSideBuffer(3); // 实际图片张数

                            }

                        } catch (JSONException e) {
                            // A malformed response is only logged, and the views stay as they
                            // were.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        // A transport failure only shows the error message and leaves the banner
                        // and grid unchanged.
                        showCusToast(errorMsg);
                    }
                });
    }

    /**
     * Fetches one random test and, if the response has an entity, offers it in a confirm dialog.
     */
    private void httpSynRequestRandomTest() {

        HashMap<String, String> params = new HashMap<String, String>();
        OkHttpManager.getInstance().requestAsyn(
                "/cloud-open-cus/testing/getRandomTestQA",
                OkHttpManager.TYPE_GET,
                params,
                new OkHttpManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (!jsonObject.isNull("success") && jsonObject.getBoolean("success")) {

                                // A missing or null entity, or a false success flag, ends the
                                // request silently.
                                if (!jsonObject.isNull("entity")) {
                                    Gson gson = new Gson();
                                    randomQA = gson.fromJson(jsonObject.getString("entity"), QuestionListInfo.class);

                                    if (randomQA != null) {

                                        // The message lists the name, type, time in minutes,
                                        // accuracy percentage and praise count on separate lines.
                                        new CustomDialog.Builder(TestActivity.this)
                                                .setTitle("随机题")
                                                .setMessage(randomQA.getTestingName() + "\r\n"
                                                        + randomQA.getTestingTypeDesc() + "\r\n"
                                                        + "时间：" + randomQA.getTime() + "分钟  " + "精确度："
                                                        + randomQA.getPercentage() + "%  " + "赞：" +
                                                        randomQA.getPraise())
                                                .setPositiveButton("确定",
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog,
                                                                                int which) {
                                                                dialog.dismiss();

                                                                Intent intent = new Intent();
                                                                intent.putExtra("id", randomQA.getId());
                                                                intent.putExtra("praise", randomQA.getPraise());
                                                                intent.setClass(MyApplication.getInstance()
                                                                        .getApplicationContext(), QuestionDetailActivity.class);
                                                                // Opened with startActivity, so no result comes back
                                                                // and onActivityResult does not touch lists for this
                                                                // test.
                                                                startActivity(intent);
                                                            }
                                                        })
                                                .setNegativeButton("取消",
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog,
                                                                                int whichButton) {
                                                                dialog.dismiss();
                                                            }
                                                        }).create().show();
                                    }
                                }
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

}
