/*
 * Runs the home screen: an image banner, a short news list and a set of shortcut images that open
 * other screens. onAttach keeps the host MainActivity and the application context; onCreateView
 * binds the views and checks the network. Offline, it shows a toast, opens the login screen and
 * finishes the host; online, it requests the banner, sets up the news list and requests the news.
 * Swipe refresh clears the banner and news lists and issues both requests again, and each reply
 * rebuilds its widget from the stored list.
 */
package com.callanor.app.user.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.DateTypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.callanor.app.user.R;
import com.callanor.app.user.activity.base.MainActivity;
import com.callanor.app.user.activity.homePage.HrvActivity;
import com.callanor.app.user.activity.homePage.KnowledgeActivity;
import com.callanor.app.user.activity.homePage.NewsListActivity;
import com.callanor.app.user.activity.homePage.RelaxActivity;
import com.callanor.app.user.activity.product.BannerImageAdapter;
import com.callanor.app.user.activity.product.DataBean;
import com.callanor.app.user.activity.product.ProductListActivity;
import com.callanor.app.user.activity.userInfo.LoginActivity;
import com.callanor.app.user.activity.web.WebDetailActivity;
import com.callanor.app.user.activity.web.WebHomeActivity;
import com.callanor.app.user.adapter.NewsAdapter;
import com.callanor.app.user.application.MyApplication;
import com.callanor.app.user.model.BannerBean;
import com.callanor.app.user.model.IndexEntity;
import com.callanor.app.user.model.News;
import com.callanor.app.user.ui.MyListView;
import com.callanor.app.user.util.NetWorkUtil;
import com.callanor.app.user.util.OkHttpManager;
import com.callanor.app.user.util.ToastUtil;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {

    @BindView(R.id.srl_home)
    SwipeRefreshLayout srlHome;
    @BindView(R.id.lmlv_load_news)
    MyListView lmlvLoadNews;
    @BindView(R.id.msv_load_more)
    ScrollView msvLoadMore;
    @BindView(R.id.ll_empty)
    LinearLayout emptyView;
    @BindView(R.id.banner)
    Banner banner;
    private Unbinder unbinder;
    @BindView(R.id.refresh)
    ImageView refresh;
    @BindView(R.id.description)
    TextView description;
    @BindView(R.id.img_table)
    ImageView imgTable;
    @BindView(R.id.img_sleep)
    ImageView imgSleep;
    @BindView(R.id.img_relax)
    ImageView imgRelax;
    @BindView(R.id.img_depressed)
    ImageView imgDepressed;
    @BindView(R.id.img_anxiety)
    ImageView imgAnxiety;
    @BindView(R.id.img_stress)
    ImageView imgStress;
    @BindView(R.id.img_hrv)
    ImageView imgHrv;
    @BindView(R.id.img_topic)
    ImageView imgTopic;
    private List<IndexEntity> banners = new ArrayList<>();
    /**
     * Banner items from the last successful reply; null until one arrives, and a failed or
     * unsuccessful reply leaves the previous value in place.
     */
    private List<BannerBean.AttributesBean.ListBean> mAttributesList;
    /**
     * News items shown in the list; list positions index straight into it.
     */
    private List<News> news = new ArrayList<>();
    private NewsAdapter adapter;
    private int page = 1;
    private int pageSize = 10;

    private MainActivity mActivity;
    private Context context;

    @BindView(R.id.tv_more_news)
    TextView tvMoreNews;
    @BindView(R.id.ll_stress)
    LinearLayout llStress;
    @BindView(R.id.ll_depressed)
    LinearLayout llDepressed;
    @BindView(R.id.ll_anxiety)
    LinearLayout llAnxiety;
    @BindView(R.id.ll_sleep)
    LinearLayout llSleep;
    @BindView(R.id.ll_home_headview)
    LinearLayout llHomeHeadview;

    public HomeFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast means this fragment can only be attached to a MainActivity; any other host
        // throws ClassCastException here.
        mActivity = (MainActivity) activity;
        context = activity.getApplicationContext();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_home, container, false);
        unbinder = ButterKnife.bind(this, mView);

        //初始化界面
        initNetState();
        return mView;
    }

    /**
     * 初始化信息
     */
    private void initNetState() {
        // An offline start sends the user to the login screen and asks the host to finish, so no
        // request is made and the list and refresh listeners are never set up.
        if (!NetWorkUtil.isNetworkConnected(getContext())) {
            ToastUtil.showToast(getContext(), "网络断开连接");
            startActivity(new Intent(getContext(), LoginActivity.class));
            MainActivity mainActivity = (MainActivity) getActivity();
            // getActivity can return null once the fragment is detached, hence the check.
            if (mainActivity != null){
                mainActivity.finishAc();
            }
        }else {
            //初始化轮播图
            httpSynRequestBanner();

            //晨报
            initNewsView();
            httpSynRequestNewsList();
        }
    }


    /**
     * 初始化Banner图
     */
    private void initBannerData(List<BannerBean.AttributesBean.ListBean> mAttributesList) {
        // A new adapter is set on every call, so each banner reply rebuilds the carousel from the
        // given list.
        banner.setAdapter(new BannerImageAdapter(getBannerData(mAttributesList)));
        banner.isAutoLoop(true);
        banner.setIndicator(new CircleIndicator(getContext()));
        banner.setIndicatorGravity(1);
    }

    /**
     * Builds one DataBean per banner item from its picture URL; for a null or empty list it falls
     * back to four bundled images. Three items from the server give three URL entries, while an
     * empty reply gives the four local ones.
     */
    public static List<DataBean> getBannerData(List<BannerBean.AttributesBean.ListBean> mAttributesList){
        List<DataBean> list = new ArrayList<>();

        if (mAttributesList != null && mAttributesList.size() != 0) {
            for (int j = 0; j < mAttributesList.size(); j++) {
                list.add(new DataBean(mAttributesList.get(j).getPic_url(), "", 1));
            }
        } else {
            list.add(new DataBean(R.mipmap.index_2, "", 1));
            list.add(new DataBean(R.mipmap.index_3, "", 1));
            list.add(new DataBean(R.mipmap.index_4, "", 1));
            list.add(new DataBean(R.mipmap.index_5, "", 1));
        }
        return list;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void initNewsView() {
        //设置下拉刷新的颜色
        srlHome.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                srlHome.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_red_light,
                        android.R.color.holo_green_light, android.R.color.holo_orange_light);
                page = 1;
                // mAttributesList may still be null if no banner reply has succeeded yet.
                if (mAttributesList != null) mAttributesList.clear();
                news.clear();
                httpSynRequestNewsList();
                httpSynRequestBanner();
            }
        });

        //新闻列表
        adapter = new NewsAdapter(getContext());
        lmlvLoadNews.setAdapter(adapter);

        //加载为空点击刷新
        emptyView.findViewById(R.id.refresh).setOnClickListener(v -> {
            // Retry clears the news so the reply is not appended to old items; showEmptyView later
            // replaces this listener on the same view.
            news.clear();
            httpSynRequestNewsList();
        });

        // position is used directly as an index into news, and the detail screen gets the item's
        // title and content as extras.
        lmlvLoadNews.setOnItemClickListener((parent, view, position, id) -> {
            News entity = news.get(position);
            Intent intent = new Intent();
            intent.putExtra("title", entity.getTitle());
            intent.putExtra("content", entity.getContent());
            intent.setClass(mActivity, WebDetailActivity.class);
            startActivity(intent);
        });

    }

    /**
     * Banner数据
     */
    private void httpSynRequestBanner() {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "1");
        // The banner request always asks for the first five entries.
        params.put("pageSize", "5");
        OkHttpManager.getInstance().requestAsyn("/cloud-open-cus/index/listBanner", OkHttpManager.TYPE_GET, params, new OkHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                //Gson解析
                BannerBean mBannerBean = new Gson().fromJson(result,BannerBean.class);
                // Only a successful reply replaces mAttributesList; otherwise the previous list,
                // or null, is kept and decides the branch below.
                if (mBannerBean.isSuccess()){
                    BannerBean.AttributesBean mAttributes = mBannerBean.getAttributes();
                    mAttributesList = mAttributes.getList();
                }

                // A non-null but empty list still builds the banner, using the bundled fallback
                // images.
                if (mAttributesList != null) initBannerData(mAttributesList);
                else ToastUtil.showToast(getContext(),"暂无Banner图");
            }

            @Override
            public void onReqFailed(String reason) {
                // On failure the banner is still built from whatever list is held, which means the
                // bundled images if none has arrived yet.
                initBannerData(mAttributesList);
            }
        });
    }

    private void httpSynRequestNewsList() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", "1");
        params.put("pageSize", "5");
        params.put("mediaType","1");
        // Every news request carries the current user's id, with fixed values for page 1, five
        // items and media type 1.
        params.put("user_id", String.valueOf(MyApplication.getInstance().getCurrentUser().getId()));
        OkHttpManager.getInstance().requestAsyn("/cloud-open-cus/news/newsList", OkHttpManager.TYPE_GET, params, new OkHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                // The spinner stops before parsing, so it ends even when the reply cannot be read.
                srlHome.setRefreshing(false);
                // 解析新闻列表
                JSONObject job;
                try {
                    job = new JSONObject(result);
                    // A missing or false success flag only shows a toast; the list and the empty
                    // view are left as they were.
                    if (!job.isNull("success") && job.getBoolean("success")) {
                        JSONObject attributes = (JSONObject) job.get("attributes");
                        if (!attributes.isNull("list")) {
                            Type type = new TypeToken<List<News>>() {
                            }.getType();
                            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").registerTypeAdapter(Date.class, new DateTypeAdapter()).create();
                            List<News> newsList = gson.fromJson(attributes.get("list").toString(), type);
                            // The empty check looks only at this reply, not at items already held
                            // in news.
                            if (newsList.size() == 0) {
                                showEmptyView(true);
                                ToastUtil.showToast(getActivity(), "暂无数据");
                            } else hideEmptyView();
                            // Appended, so callers clear news first; each reply hands the adapter
                            // the same list object.
                            news.addAll(newsList);
                            adapter.setItems(news);
                        }
                    } else
                        ToastUtil.showToast(MyApplication.getInstance().getApplicationContext(), "出现异常，请重试");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String reason) {
                // Failure also stops the spinner and shows the reason text from the request layer,
                // leaving the list unchanged.
                srlHome.setRefreshing(false);
                ToastUtil.showToast(MyApplication.getInstance().getApplicationContext(), reason);
            }
        });
    }

    private void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }

    public void showEmptyView(boolean network) {
        ImageView iv_loading = (ImageView) emptyView.findViewById(R.id.refresh);
        // false swaps the description for the network message; true keeps the layout's text.
        if (!network)
            ((TextView) emptyView.findViewById(R.id.description)).setText(R.string.invalid_network);
        emptyView.setVisibility(View.VISIBLE);
        // Once the empty view is shown, tapping its refresh image only shows a toast; the reload
        // listener set in initNewsView is replaced.
        iv_loading.setOnClickListener(v -> ToastUtil.showToast(getContext(), "当前暂无数据!"));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick({R.id.img_table, R.id.img_sleep, R.id.img_relax,R.id.img_depressed,R.id.img_anxiety,R.id.img_stress,R.id.img_hrv,R.id.img_topic, R.id.refresh, R.id.tv_more_news})
    public void onViewClicked(View view) {
        // Each shortcut image opens its own screen; the four topic images share WebHomeActivity
        // and differ only by the type extra, 1 to 4. R.id.refresh is listed in the annotation but
        // has no case here.
        switch (view.getId()) {
            // 压力
            case R.id.img_stress:
                Intent webIntent = new Intent(mActivity,WebHomeActivity.class);
                webIntent.putExtra("type","1");
                startActivity(webIntent);
                break;
            // 焦虑
            case R.id.img_anxiety:
                webIntent = new Intent(mActivity,WebHomeActivity.class);
                webIntent.putExtra("type","2");
                 startActivity(webIntent);
                break;
            //抑郁
            case R.id.img_depressed:
                webIntent = new Intent(mActivity,WebHomeActivity.class);
                webIntent.putExtra("type","3");
                startActivity(webIntent);
                break;
            //睡眠
            case R.id.img_sleep:
                webIntent = new Intent(mActivity,WebHomeActivity.class);
                webIntent.putExtra("type","4");
                startActivity(webIntent);
                break;
            //知识
            case R.id.img_table:
                Intent intentKg = new Intent(mActivity,KnowledgeActivity.class);
                startActivity(intentKg);
                break;
            //冥想
            case R.id.img_relax:
                startActivity(new Intent(mActivity, RelaxActivity.class));
                break;
            case R.id.tv_more_news:
                Intent intent = new Intent(mActivity,NewsListActivity.class);
                startActivity(intent);
                break;
            //HRV
            case R.id.img_hrv:
                startActivity(new Intent(mActivity, HrvActivity.class));
                break;
            //产品
            case R.id.img_topic:
                Intent intent2 = new Intent(mActivity, ProductListActivity.class);
                startActivity(intent2);
                break;
        }
    }
}
