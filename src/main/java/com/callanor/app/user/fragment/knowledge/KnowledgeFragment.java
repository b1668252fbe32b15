/*
 * Shows a paged list of knowledge items of media type 1, loaded from the listKnowledge endpoint.
 * onCreateView finds the load-more list and swipe-refresh views, and onViewCreated then runs
 * initUI. initUI sends the first request and wires the listeners. Load-more raises the shared page
 * counter and pull-to-refresh resets it to 1. The response callback either rebuilds or extends
 * mListBeanList and hands the whole list to the adapter. Tapping a row opens NoteDetailActivity
 * with that row's title and content.
 */
package com.callanor.app.user.fragment.knowledge;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.callanor.app.user.R;
import com.callanor.app.user.activity.relax.NoteDetailActivity;
import com.callanor.app.user.adapter.knowledgeListAdapter;
import com.callanor.app.user.application.MyApplication;
import com.callanor.app.user.model.KnowledgeBean;
import com.callanor.app.user.ui.LoadMoreListView;
import com.callanor.app.user.util.OkHttpManager;
import com.callanor.app.user.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 科普资料
 */
public class KnowledgeFragment extends Fragment {

    LoadMoreListView mLoadMoreListViewKN;
    SwipeRefreshLayout mSrlKN;
    /**
     * One-based page number sent as the "page" parameter; both listeners change it before calling
     * httpSynRequestKnowledgeList.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Rows collected across pages; item clicks index into it by position, so it must stay in step
     * with what the adapter shows.
     */
    private List<KnowledgeBean.AttributesBean.ListBean> mListBeanList;
    private knowledgeListAdapter mKnowledgeListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root's layout_ attributes are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.fragment_knowledge, null);
        mLoadMoreListViewKN = view.findViewById(R.id.lmlv_loadmore_kn);
        mSrlKN = view.findViewById(R.id.srl_kn);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initUI uses the views found in onCreateView, so it must run after them.
        initUI();
    }

    private void initUI() {
        httpSynRequestKnowledgeList();

        mLoadMoreListViewKN.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                ToastUtil.showToast(getContext(), "已经到底了!");
                // For example, after page 1 has returned 20 rows, page becomes 2 and the response
                // is appended to those 20.
                page = page + 1;
                httpSynRequestKnowledgeList();
            }

        });

        mSrlKN.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSrlKN.setColorSchemeResources(android.R.color.holo_blue_bright,
                        android.R.color.holo_red_light, android.R.color.holo_green_light,
                        android.R.color.holo_orange_light);
                // Resetting page to 1 and emptying the list makes the response replace the rows
                // instead of appending to them.
                page = 1;
                if (mListBeanList != null) mListBeanList.clear();
                httpSynRequestKnowledgeList();

            }
        });

        //绑定自定义适配器
        mKnowledgeListAdapter = new knowledgeListAdapter(getContext());
        mLoadMoreListViewKN.setAdapter(mKnowledgeListAdapter);

        mLoadMoreListViewKN.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //通过position获取实体里的数据
                KnowledgeBean.AttributesBean.ListBean listBean = mListBeanList.get(position);

                Intent intent = new Intent(getContext(), NoteDetailActivity.class);

                intent.putExtra("title", listBean.getTitle());

                intent.putExtra("content", listBean.getContent());

                startActivity(intent);
            }
        });

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    private void httpSynRequestKnowledgeList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        // Media type "1" separates these items from the online courses, which request "3".
        params.put("mediaType", "1");
        params.put("user_id", String.valueOf(MyApplication.getInstance().getCurrentUser().getId()));
        OkHttpManager.getInstance().requestAsyn("/cloud-open-cus/knowledge/listKnowledge", OkHttpManager.TYPE_GET,
                params, new OkHttpManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        try {
                            Gson gson = new Gson();
                            KnowledgeBean knowledgeBean = gson.fromJson(result, KnowledgeBean.class);

                            if (knowledgeBean.isSuccess()) {
                                List<KnowledgeBean.AttributesBean.ListBean> list = knowledgeBean.getAttributes().getList();
                                // Page 1 starts a fresh list; later pages keep the existing list
                                // and add to it.
                                if (page == 1 || mListBeanList == null) mListBeanList = new ArrayList<>();
                                //根据网络请求回来的数据大小来判断是否有数据
                                if (list.size() != 0) {
                                    mListBeanList.addAll(list);
                                    mKnowledgeListAdapter.setItems(mListBeanList);
                                } else if (mListBeanList.size() == 0 && page == 1) {
                                    ToastUtil.showToast(getContext(), "暂无数据!");
                                } else {
                                    ToastUtil.showToast(getContext(), "已近到底啦!");
                                }

                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            //无论网络请求如何，都取消加载更多的状态，恢复到正常文本状态
                            mLoadMoreListViewKN.setLoadCompleted();
                            //结束加载数据动画
                            mSrlKN.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        // A failed request shows its error through the application context and
                        // stops both indicators, just as the success path does.
                        ToastUtil.showToast(MyApplication.getInstance().getApplicationContext(), errorMsg);
                        mLoadMoreListViewKN.setLoadCompleted();
                        mSrlKN.setRefreshing(false);
                    }
                });
    }

}
