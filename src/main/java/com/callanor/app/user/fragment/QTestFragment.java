/*
 * Shows a grid of six questionnaire categories, a carousel of recommended tests, a favorites entry
 * and a random-test button. When the view is created it sends an asynchronous GET. The JSON reply
 * fills two shared structures: countMap, holding each category's count read by key position+1, and
 * lists, holding the recommended tests from "tdlist". The reply then builds the carousel adapter
 * and calls updateViews(true), which compares the counts with those saved in AppSetting and flags
 * any category whose count grew. Opening a carousel card records its position in index, so that
 * onActivityResult can write the returned praise value back into the same entry of lists.
 */
package com.callanor.app.user.fragment;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavazo.toolset.util.ValidUtil;
import com.quavazo.toolset.widget.CustomDialog;
import com.quavazo.toolset.widget.MyGridView;
import com.callanor.app.user.R;
import com.callanor.app.user.activity.question.MyQuestionFavoriteActivity;
import com.callanor.app.user.activity.question.QuestionDetailActivity;
import com.callanor.app.user.activity.question.QuestionListActivity;
import com.callanor.app.user.application.AppSetting;
import com.callanor.app.user.application.MyApplication;
import com.callanor.app.user.model.QuestionListInfo;
import com.callanor.app.user.util.LogUtils;
import com.callanor.app.user.util.OkHttpManager;
import com.callanor.app.user.util.ToastUtil;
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

public class QTestFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {

    private MyGridView mGridView;
    private ViewFlow viewFlow;
    private LinearLayout ll_my_save;
    private RelativeLayout rl_random;
    /**
     * Recommended tests parsed from the "tdlist" array. Each successful count reply appends to
     * this list. The carousel adapter copies it, and onActivityResult indexes into it by carousel
     * position.
     */
    private List<QuestionListInfo> lists = new ArrayList<>();

    /**
     * Test returned by the last random request. The dialog's confirm button reads this field when
     * it is tapped, so a newer reply changes what that button opens.
     */
    private QuestionListInfo randomQA;

    /**问卷菜单*/
    private String[] menus =  { "专业", "情感", "性格", "能力", "趣味", "益智"  };
    /**
     * Icon for each grid cell, matched to menus by index. Both arrays must keep the same length
     * and order, because GridListAdapter reads both by position.
     */
    private int[] images =  { R.mipmap.icon_qt_professional ,
            R.mipmap.icon_qt_love, R.mipmap.icon_qt_nature,
            R.mipmap.icon_qt_ability, R.mipmap.icon_qt_funny, R.mipmap.icon_qt_wise };

    /**各分类问卷总条目*/
    private Map<String, Object> countMap = new HashMap<>();

    /**
     * Carousel position of the recommended test opened most recently. onActivityResult uses it to
     * choose which entry of lists gets the updated praise.
     */
    private int index = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_qtest, container, false);
        // Both view setups must run before the count request, because its callback sets the
        // carousel adapter and reads the grid's child views.
        setupViews(view);
        initSuggestView(view);

        //第一次HTTP请求获取测评数据
        httpSynRequestGetTestCount();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Binds the grid, the favorites row and the random button. This fragment's onClick handles the
     * two buttons, while grid taps go to the anonymous item listener.
     */
    private void setupViews(View view){
        mGridView = (MyGridView)view.findViewById(R.id.gridView);
        ll_my_save = view.findViewById(R.id.ll_my_save);
        rl_random = view.findViewById(R.id.rl_random);
        ll_my_save.setOnClickListener(this);
        rl_random.setOnClickListener(this);
        GridListAdapter mAdapter = new GridListAdapter();
        mGridView.setAdapter(mAdapter);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //update local image
                clearUpdateImage(position);

                // Nothing is saved while no counts have arrived, so the saved baseline stays
                // untouched. Grid position 2 reads key "3", and a missing key is saved as 0.
                // Integer.parseInt throws on a non-numeric value.
                if (countMap.size() > 0){
                    Object obj = countMap.get(String.valueOf(position+1));
                    String count = obj != null ? obj.toString() : "0";
                    int testCount = Integer.parseInt(count);
                    AppSetting.getInstance(MyApplication.getInstance()
                            .getApplicationContext()).setTestCount(position, testCount);
                }

                Intent intent = new Intent();
                intent.setClass(MyApplication.getInstance().getApplicationContext(),
                        QuestionListActivity.class);
                // The menu label and a 1-based parentId are passed on, so grid position 0 becomes
                // parentId 1, the same numbering as the keys of countMap.
                intent.putExtra("menu", menus[position]);
                intent.putExtra("parentId", position + 1);
                startActivity(intent);
            }
        });
    }

    /**
     * Links the carousel to its circle indicator and selects the first page. No adapter is set
     * here; one is attached only when the count request answers.
     */
    public void initSuggestView(View view){
        viewFlow = (ViewFlow) view.findViewById(R.id.viewflow);
        viewFlow.setSideBuffer(3);
        CircleFlowIndicator indic = (CircleFlowIndicator) view.findViewById(R.id.viewflowindic);
        viewFlow.setFlowIndicator(indic);
        viewFlow.setSelection(0);
    }

    /**
     * Resets a cell's badge to the normal icon once the user opens that category, undoing the
     * "new" icon that updateViews may have shown.
     */
    private void clearUpdateImage(int position){
        View view = mGridView.getChildAt(position);
        ImageView image_update = view.findViewById(R.id.image_update);
        image_update.setImageResource(R.mipmap.icon_notify_normal);
    }

    /**
     * When update is true, each cell shows the server count. If that count is higher than the one
     * saved in AppSetting, the new count is saved and the "new" badge is shown. When update is
     * false, each cell shows the saved count only. Example: saved 4 and server 7 under key "2":
     * cell 1 shows 7, gets the badge, and 7 is saved. Server 3 instead: cell 1 shows 3 and nothing
     * is saved.
     */
    public void updateViews(boolean update){
        if (update) {
            //GridView改变样式
            for (int i = 0; i < mGridView.getCount(); i++) {
                int originalCount = AppSetting.getInstance(MyApplication.getInstance()
                        .getApplicationContext()).getTestCount(i);

                View view = mGridView.getChildAt(i);
                Object obj = countMap.get(String.valueOf(i+1));
                String tmp = obj != null ? obj.toString() : "0";
                TextView textView = view.findViewById(R.id.text_num);
                int currentItemCount = Integer.parseInt(tmp);
                textView.setText(String.valueOf(currentItemCount));

                // Only a rise moves the saved baseline and sets the badge. An equal or lower count
                // is displayed but leaves the saved value as it was.
                if (currentItemCount > originalCount){
                    AppSetting.getInstance(MyApplication.getInstance()
                            .getApplicationContext()).setTestCount(i, currentItemCount);
                    ImageView image_update = view.findViewById(R.id.image_update);
                    image_update.setImageResource(R.mipmap.icon_notify_new);
                }
            }
        } else {
            //显示本地保存的数量
            for (int i=0;i<mGridView.getCount();i++){
                int originalCount = AppSetting.getInstance(MyApplication.getInstance()
                        .getApplicationContext()).getTestCount(i);
                View view = mGridView.getChildAt(i);
                TextView textView = view.findViewById(R.id.text_num);
                textView.setText(String.valueOf(originalCount));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The favorites row opens the favorites screen directly. The random button only sends a
        // request; the dialog appears later, and only if the reply succeeds and carries an entity.
        switch (v.getId()) {
            case R.id.ll_my_save:
                Intent intent = new Intent();
                intent.setClass(MyApplication.getInstance().getApplicationContext(),
                        MyQuestionFavoriteActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_random:
                httpSynRequestRandomTest();
                break;
        }
    }

    /** 被点击 */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Shrinks the touched view to 99% around its centre on press, and returns it to full size
        // on release or cancel, each in 150 ms. setFillAfter keeps the final scale after the
        // animation ends. Returning false leaves the event to the view's normal click handling.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ScaleAnimation animationd = new ScaleAnimation(1.0f, 0.99f, 1.0f, 0.99f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animationd.setDuration(150);
                animationd.setFillAfter(true);
                view.startAnimation(animationd);
                break;
            case MotionEvent.ACTION_UP:
                ScaleAnimation animation = new ScaleAnimation(0.99f, 1.0f, 0.99f, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(150);
                animation.setFillAfter(true);
                view.startAnimation(animation);
                break;
            case MotionEvent.ACTION_CANCEL:
                ScaleAnimation animationCancel = new ScaleAnimation(0.99f, 1.0f, 0.99f, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animationCancel.setDuration(150);
                animationCancel.setFillAfter(true);
                view.startAnimation(animationCancel);
                break;
        }
        return false;
    }

    /**
     * 推荐测评轮播 Adapter
     *
     */
    private class SuggestAdapter extends BaseAdapter {

        /**
         * The adapter's own list, filled from the list passed in. Later additions to lists do not
         * reach an adapter that is already built; each reply sets a new adapter instead.
         */
        private List<QuestionListInfo> suggests = new ArrayList<>();
        /**
         * Set only when the server reports failure. With no items, each page then shows a retry
         * image that resends the count request.
         */
        private boolean isNetInvalid = false;

        public SuggestAdapter(List<QuestionListInfo> list) {
            suggests.addAll(list);
        }

        public void setNetInvalid(boolean isNetInvalid) {
            this.isNetInvalid = isNetInvalid;
        }

        /**
         * With no items, the three pages keep the inflated layout as it is, unless isNetInvalid is
         * set.
         */
        @Override
        public int getCount() {
            //无数据时写死3张轮播广告
            return suggests.size() == 0 ? 3 : suggests.size();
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
                convertView = LayoutInflater.from(MyApplication.getInstance()
                        .getApplicationContext()).inflate(R.layout.banner_item_layout,
                        parent, false);
            }
            
            ImageView imgView = (ImageView) convertView.findViewById(R.id.imgView);
            
            TextView title = (TextView) convertView.findViewById(R.id.title);

            // Real items take the first branch. The retry image is shown only when there are no
            // items and the failure flag is set.
            if (suggests.size() > 0) {
                final QuestionListInfo info = suggests.get(position);
                // Glide is skipped when ValidUtil reports the URL as empty. The placeholder, error
                // and fallback images are all the default icon, so a slow, failed or null load
                // shows the same picture.
                if (!ValidUtil.checkStringNull(info.getTodayRecommendUrl())) {
                    //add network download image
                    Glide.with(QTestFragment.this.getActivity())
                            .load(info.getTodayRecommendUrl())
                            .error(R.mipmap.icon_default)
                            .placeholder(R.mipmap.icon_default)
                            .fallback(R.mipmap.icon_default)
                            .into(imgView);
                }
                title.setText(info.getTestingName());
                
                // The tap records this position in index, then starts the detail screen with
                // request code 1, so onActivityResult updates the matching entry of lists.
                imgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //记录被点击的是第几个item
                        index = position;
                        Intent intent = new Intent();
                        intent.putExtra("id", info.getId());
                        intent.putExtra("praise", info.getPraise());
                        intent.setClass(MyApplication.getInstance()
                                .getApplicationContext(), QuestionDetailActivity.class);
                        QTestFragment.this.startActivityForResult(intent,1);
                    }
                });
            } else if (isNetInvalid) {
                //only if no data query from HTTP and net invalid
                imgView.setImageResource(R.mipmap.notify_bottom);
                // Tapping the failure image repeats the count request. A successful reply appends
                // to lists, rebuilds the carousel and refreshes the grid.
                imgView.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        //send request again to query from server
                        httpSynRequestGetTestCount();
                    }
                });
            }

            return convertView;
        }
    }


    /**
     * 数字界面  --  GridAdapter
     *
     */
    private class GridListAdapter extends BaseAdapter {

        public GridListAdapter(){

        }

        @Override
        public int getCount() {
            // One cell per menu entry, so six cells.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            //复用convertView
            if (convertView == null){
                convertView = LayoutInflater.from(MyApplication.getInstance()
                        .getApplicationContext()).inflate(R.layout.testmenu_gridview_item,
                        parent, false);
            }

            ImageView image = (ImageView)convertView.findViewById(R.id.iv_qt_pic);
            TextView name = (TextView)convertView.findViewById(R.id.tv_qt_name);
            // The icon and the label come from the two parallel arrays at the same position.
            image.setBackgroundResource(images[position]);
            name.setText(menus[position]);
            
            return convertView;
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.getInstance().d("----onActivityResult TestActivity");
        // For request code 1, the praise value held by MyApplication is copied into lists at
        // index. This happens whatever the resultCode is.
        switch (requestCode) {
            case 1:
                int temp_praise = MyApplication.getInstance().getTemp_praise();
                lists.get(index).setPraise(temp_praise);
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //获取各分类测评数量及推荐列表
    private void httpSynRequestGetTestCount(){
        // The request is sent with no parameters.
        HashMap<String, String> params = new HashMap<>();
        OkHttpManager.ReqCallBack<String> callBack = new OkHttpManager.ReqCallBack<String>() {
            //请求成功
            @Override
            public void onReqSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // If success is missing, null or false, the carousel gets an adapter over the
                    // current lists with the failure flag set, and the method returns without
                    // touching countMap. If lists is still empty, three retry pages are shown.
                    if (obj.isNull("success") ||
                            !obj.getBoolean("success")) {
                        SuggestAdapter suggestAdapter = new SuggestAdapter(lists);
                        suggestAdapter.setNetInvalid(true);
                        viewFlow.setAdapter(suggestAdapter);
                        viewFlow.setSideBuffer(3);
                        return;
                    }

                    // Every top-level key is visited. "tdlist" is parsed by Gson into
                    // QuestionListInfo items, which are appended to lists. Every other key,
                    // including success, is stored trimmed as a string. Example:
                    // {"success":true,"1":"5","tdlist":[…]} leaves countMap holding
                    // "success"→"true" and "1"→"5".
                    Iterator it = obj.keys();
                    while (it.hasNext()) {
                        String key = (String)it.next();
                        if ("tdlist".equalsIgnoreCase(key)){
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<QuestionListInfo>>(){}.getType();
                            List<QuestionListInfo> entityList = new ArrayList<>();
                            entityList = gson.fromJson(obj.getString("tdlist"),type);
                            lists.addAll(entityList);
                            continue;
                        }
                        String value = obj.getString(key);
                        countMap.put(key.trim(), value.trim());
                    }

                    // The new adapter copies lists as it stands now, and the side buffer is sized
                    // to the number of items. updateViews(true) then uses the counts just stored.
                    viewFlow.setAdapter(new SuggestAdapter(lists));
                    viewFlow.setSideBuffer(lists.size());
                    //update GridView
                    updateViews(true);
                } catch (JSONException e) {
                    // A JSON error is only printed, so the carousel and the grid keep whatever
                    // they showed before.
                    e.printStackTrace();
                }
            }
            //请求失败
            @Override
            public void onReqFailed(String error_msg) {
                // On failure only a toast is shown. The carousel keeps its previous adapter, or
                // none at all if this is the first request.
                ToastUtil.showToast(MyApplication.getInstance().getApplicationContext(), error_msg);
            }
        };
        OkHttpManager.getInstance().requestAsyn("/cloud-open-cus/testing/getTotalCountByType",
                OkHttpManager.TYPE_GET, params, callBack);
    }

    //随机测评题目
    private void httpSynRequestRandomTest(){
        HashMap<String, String> params = new HashMap<>();
        OkHttpManager.ReqCallBack<String> callBack = new OkHttpManager.ReqCallBack<String>() {
            //请求成功
            @Override
            public void onReqSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // An unsuccessful reply, or one with no entity, is dropped without any message
                    // to the user.
                    if (obj.isNull("success") ||
                            !obj.getBoolean("success")) {
                        return;
                    }

                    if(!obj.isNull("entity")){
                        Gson gson = new Gson();
                        randomQA = gson.fromJson(obj.getString("entity"),QuestionListInfo.class);
                        if (randomQA != null) {
                            // The message shows the test name and the type description on separate
                            // lines, then the time in minutes, the precision percentage and the
                            // praise count on one line.
                            CustomDialog alertDialog =
                                    new CustomDialog.Builder(QTestFragment.this.getActivity())
                                    .setTitle("随机题")
                                    .setMessage(randomQA.getTestingName()+"\r\n"
                                                +randomQA.getTestingTypeDesc()+"\r\n"
                                                +"时间："+randomQA.getTime()+"分钟"+"  "
                                                +"精确度："+randomQA.getPercentage()+"%"+"  "
                                                +"赞："+randomQA.getPraise()
                                    )
                                    .setPositiveButton("确定", new DialogInterface
                                            .OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();

                                            Intent intent = new Intent();
                                            intent.putExtra("id", randomQA.getId());
                                            intent.putExtra("praise", randomQA.getPraise());
                                            intent.setClass(MyApplication.getInstance()
                                                    .getApplicationContext(),
                                                    QuestionDetailActivity.class);
                                            // The test opens with startActivity rather than for a
                                            // result, so onActivityResult is not called and no
                                            // praise is copied back into lists.
                                            QTestFragment.this.startActivity(intent);
                                        }
                                    })
                                    .setNegativeButton("取消", new DialogInterface
                                            .OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .create();
                            alertDialog.show();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            //请求失败
            @Override
            public void onReqFailed(String error_msg) {
                ToastUtil.showToast(MyApplication.getInstance().getApplicationContext(), error_msg);
            }
        };
        OkHttpManager.getInstance().requestAsyn("/cloud-open-cus/testing/getRandomTestQA",
                OkHttpManager.TYPE_GET, params, callBack);
    }

}
