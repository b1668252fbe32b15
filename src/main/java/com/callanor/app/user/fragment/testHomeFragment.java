/*
 * Loads a news list and a banner list as soon as the view is created, each with its own
 * asynchronous GET request. The news callback parses the "attributes.list" array with a date-aware
 * Gson and appends it to news. It pushes news to the NewsAdapter and derives totalPage from
 * "count". The banner callback replaces banners when the response reports success and empties the
 * list otherwise. getTestData builds a fixed five-entry list from local images, independent of any
 * fragment instance.
 */
package com.callanor.app.user.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.DateTypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.callanor.app.user.R;
import com.callanor.app.user.activity.base.MainActivity;
import com.callanor.app.user.activity.product.DataBean;
import com.callanor.app.user.adapter.NewsAdapter;
import com.callanor.app.user.application.MyApplication;
import com.callanor.app.user.model.IndexEntity;
import com.callanor.app.user.model.News;
import com.callanor.app.user.util.OkHttpManager;
import com.callanor.app.user.util.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class testHomeFragment extends Fragment {
    private MainActivity mActivity;
    private Context context;
    private Unbinder unbinder;
    private ListView listView;

    private List<IndexEntity> banners = new ArrayList<IndexEntity>();
    private List<News> news = new ArrayList<>();

    private int page = 1;
    private int totalPage = 1;
    private int pageSize = 10;
    private NewsAdapter adapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MainActivity; any other activity makes this cast throw when the
        // fragment attaches.
        mActivity = (MainActivity) activity;
        // The application context is kept, not the activity itself.
        context = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing the container with attachToRoot false applies its layout params while leaving
        // the adding of the view to the fragment manager.
        View view = inflater.inflate(R.layout.fragment_home_test, container, false);
        // The returned Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        // Created before the requests are sent, so the news callback has an adapter to fill.
        adapter = new NewsAdapter(getContext());

        httpSynRequestNewsList();

        httpSynRequestBanner();

        return view;
    }


    /**
     * 初始化列表数据
     */
    public static List<DataBean> getTestData() {
        // Five entries, each pairing a mipmap image with an empty string and the value 1.
        List<DataBean> list = new ArrayList<>();
        list.add(new DataBean(R.mipmap.index_1, "", 1));
        list.add(new DataBean(R.mipmap.index_2, "", 1));
        list.add(new DataBean(R.mipmap.index_3, "", 1));
        list.add(new DataBean(R.mipmap.index_4, "", 1));
        list.add(new DataBean(R.mipmap.index_5, "", 1));
        return list;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView; a ButterKnife unbinder throws if called a
        // second time.
        unbinder.unbind();
    }


    private void httpSynRequestBanner() {
        HashMap<String, String> params = new HashMap<>();

        // Sent with an empty parameter map.
        OkHttpManager.getInstance().requestAsyn("/cloud-open-cus/index/listBanner", OkHttpManager.TYPE_GET,
                params, new OkHttpManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        try {
                            JSONObject responseJson = new JSONObject(result);

                            // getBoolean throws JSONException if "success" is missing or not a
                            // boolean, which the catch below handles.
                            if (responseJson.getBoolean("success")) {
                                final Type type = new TypeToken<List<IndexEntity>>() {
                                }.getType();
                                // "list" is read from the top level, unlike the news response, and
                                // parsed through a TypeToken because the generic List type is
                                // erased at runtime.
                                List<IndexEntity> list = new Gson().fromJson(responseJson.getString("list"), type);

                                // Replaces the reference, so any earlier holder of the old list
                                // does not see the new entries.
                                banners = list;
                            } else {
                                // When the response reports failure, the current list is emptied
                                // in place.
                                banners.clear();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        new ArrayList<IndexEntity>();
                    }
                });
    }

    private void httpSynRequestNewsList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("mediaType", "1");
        params.put("user_id", String.valueOf(MyApplication.getInstance().getCurrentUser().getId()));
        OkHttpManager.getInstance().requestAsyn("/cloud-open-cus/news/newsList", OkHttpManager.TYPE_GET,
                params, new OkHttpManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        try {

                            JSONObject responseJson = new JSONObject(result);
                            // Checking isNull first sends a missing or null "success" to the error
                            // toast instead of throwing.
                            if (!responseJson.isNull("success") && responseJson.getBoolean("success")) {
                                // attributes must be present; get throws JSONException when the
                                // key is absent.
                                JSONObject attributes = (JSONObject) responseJson.get("attributes");
                                if (!attributes.isNull("list")) {
                                    Type type = new TypeToken<List<News>>() {
                                    }.getType();
                                    // Dates in the news JSON are parsed with this Gson
                                    // configuration instead of the default one.
                                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd")
                                            .registerTypeAdapter(Date.class, new DateTypeAdapter()).create();
                                    List<News> list = gson.fromJson(attributes.get("list").toString(), type);
                                    // Appended rather than replaced; the whole accumulated list
                                    // goes to the adapter.
                                    news.addAll(list);
                                    // The empty toast fires only when nothing has been collected
                                    // after this append.
                                    if (news.size() == 0) {
                                        ToastUtil.showToast(getActivity(),"暂无数据");
                                    }
                                    adapter.setItems(news);
                                    // A missing "count" leaves totalPage as it was.
                                    if (!attributes.isNull("count")) {
                                        int count = attributes.getInt("count");
                                        if (count > 0) {
                                            // Ceiling division: for example, count 25 with
                                            // pageSize 10 gives 2, and the remainder 5 raises it
                                            // to 3; a count of 0 or less yields 1.
                                            int total = count / pageSize;
                                            if (count % pageSize > 0) {
                                                total = total + 1;
                                            }
                                            totalPage = total;
                                        } else {
                                            totalPage = 1;
                                        }

                                    }
                                }
                            } else {
                                // Shown when "success" is missing, null or false.
                                ToastUtil.showToast(MyApplication.getInstance().getApplicationContext(), "出现异常，请重试");
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        // The error message is shown through the application context.
                        ToastUtil.showToast(MyApplication.getInstance().getApplicationContext(), errorMsg);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initBannerData() {
    }

}
