/*
 * Shows one topic's detail screen. The topic's avatar, name, time, title and HTML body come from
 * the launching Intent, while its replies are fetched page by page from the server through
 * OkHttpManager. Each page is appended to the shared commentList, which feeds CommentListAdapter.
 * onCreate reads themeId and, when it is present, loads page one; scrolling to the last row loads
 * further pages while currentPage does not exceed totalPage, and every response recomputes
 * totalPage from the topic's reply count. The body is rendered in a WebView after Jsoup rewrites
 * its image sources and cleans it, and injected JavaScript sends image taps to openImage. Praise
 * and reply requests set isModified, and leaving by either back path returns RESULT_OK with the
 * praise flag only when it is set.
 */
package com.callanor.app.user.activity.topic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.DateTypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quavazo.toolset.util.ValidUtil;
import com.callanor.app.user.R;
import com.callanor.app.user.activity.base.BaseActivity;
import com.callanor.app.user.activity.relax.ShowLargeImageActivity;
import com.callanor.app.user.adapter.CommentListAdapter;
import com.callanor.app.user.application.MyApplication;
import com.callanor.app.user.model.TopicEntity;
import com.callanor.app.user.model.TopicReplyEntity;
import com.callanor.app.user.util.OkHttpManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Cleaner;
import org.jsoup.safety.Whitelist;
import org.jsoup.select.Elements;

public class TopicDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Accumulates every reply page loaded so far, in display order. It is handed whole to the
     * adapter after each change, and the reply request trims and refills its tail.
     */
    public List<TopicReplyEntity> commentList = new ArrayList<>();

    private View headView;
    private LinearLayout ll_headview;
    private EditText reply_content;
    private PullToRefreshListView mPullRefreshListView;

    private LinearLayout loadingView;
    private LinearLayout emptyView;

    private CommentListAdapter commentListAdapter;
    private ListView listView;

    private ImageButton back;//返回按钮
    private boolean isPraised = false;//本人对此话题是否点过赞，默认为false
    private boolean isModified = false;//本人对此话题有改动，默认为false,若为true, 则回调方法中更新页面点赞， 评论数
    /**
     * Points one past the last loaded page, because it is advanced after every response that
     * carries a replyList; the reply request therefore sends currentPage - 1.
     */
    private int currentPage = 1;//默认为第一页
    /**
     * Recomputed from the topic's reply count by ceiling division on each response, and set back
     * to 1 when that count is zero.
     */
    private int totalPage = 1;
    /**
     * Used both for the totalPage arithmetic and for finding where the last loaded page starts
     * inside commentList; no request sends it to the server.
     */
    private int PAGE_SIZE = 10;
    /**
     * Is -1 when the Intent carries no "themeId" extra, and in that case onCreate requests
     * nothing.
     */
    private int themeId;
    private ImageView img_praise, headimage, btn_send;
    private TextView name, time, title;
    private WebView webView;
    /**
     * Holds the absolute image URLs of the body in document order and is passed to the large-image
     * screen; it stays null when the body has no img tags.
     */
    private String[] items;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);

        themeId = getIntent().getIntExtra("themeId", -1);
        // Must run before the request, because the response callbacks touch the views and the
        // adapter that setupViews creates.
        this.setupViews();
        if (themeId != -1) {
            httpSynRequestTopicCommentList();
        }
    }


    /**
     * 初始化视图
     */
    private void setupViews() {

        //返回按钮,发送按钮，点赞按钮
        back = (ImageButton) findViewById(R.id.titleBar_back);
        img_praise = (ImageView) findViewById(R.id.img_praise);
        ll_headview = (LinearLayout) findViewById(R.id.ll_headview);
        reply_content = (EditText) findViewById(R.id.reply_content);
        btn_send = (ImageView) findViewById(R.id.btn_send);
        // The caller supplies the praise state. Only the praised icon is set here; otherwise the
        // image from the layout stays.
        isPraised = getIntent().getBooleanExtra("ispraised", false);
        if (isPraised) {
            img_praise.setImageResource(R.mipmap.topic_detail_praise);
        }

        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);

        //设定上拉/下拉刷新模式
        mPullRefreshListView.setPullToRefreshEnabled(false);//禁止拉动刷新
        loadingView = (LinearLayout) findViewById(R.id.ll_loading);//加载
        emptyView = (LinearLayout) findViewById(R.id.ll_empty);//空
        emptyView.setVisibility(View.GONE);
        // While the list has no rows it shows the loading layout as its empty view. The empty
        // layout starts hidden and is only swapped in by showEmptyView.
        mPullRefreshListView.setEmptyView(loadingView);

        listView = mPullRefreshListView.getRefreshableView();
        commentListAdapter = new CommentListAdapter(this);
        listView.setAdapter(commentListAdapter);
        Drawable drawable = getResources().getDrawable(R.drawable.full_translator);
        // Replaces the list's default row selector with this drawable.
        listView.setSelector(drawable);

        initListener();//添加事件监听器
    }

    /**
     * Fills the head layout embedded in the activity rather than a list header. It is used when
     * the first page brings no replies, so the topic still shows above an empty list.
     */
    private void initHeadView() {
        headimage = (ImageView) findViewById(R.id.headimage);
        name = (TextView) findViewById(R.id.name);
        time = (TextView) findViewById(R.id.time);
        title = (TextView) findViewById(R.id.title);
        webView = (WebView) findViewById(R.id.webView);
        updateHeadViews();
    }

    /**
     * Inflates a fresh header and rebinds the headimage, name, time, title and webView fields to
     * it. After this call, updateHeadViews and addImageClickListener act on the header's WebView,
     * not on the embedded one.
     */
    private View generateFirstListView() {
        headView = LayoutInflater.from(this).inflate(R.layout.topic_detail_head, null);
        headimage = (ImageView) headView.findViewById(R.id.headimage);
        name = (TextView) headView.findViewById(R.id.name);
        time = (TextView) headView.findViewById(R.id.time);
        title = (TextView) headView.findViewById(R.id.title);
        webView = (WebView) headView.findViewById(R.id.webView);
        updateHeadViews();
        return headView;
    }

    /**
     * Binds the Intent extras to whichever views the fields currently point at, so it depends on
     * initHeadView or generateFirstListView having set them first.
     */
    private void updateHeadViews() {
        Intent intent = getIntent();
        String userImage = intent.getStringExtra("headimage");
        if (!ValidUtil.checkStringNull(userImage)) {
            // The error, placeholder and fallback images are all the default icon; when the check
            // on userImage passes, the view keeps its layout image.
            Glide.with(this)
                    .load(userImage)
                    .error(R.mipmap.icon_default)
                    .placeholder(R.mipmap.icon_default)
                    .fallback(R.mipmap.icon_default)
                    .into(headimage);
        }
        name.setText(intent.getStringExtra("name"));
        time.setText(intent.getStringExtra("time"));
        title.setText(intent.getStringExtra("title"));
        String content = intent.getStringExtra("content");
        // The body is parsed into a document so that its img nodes can be edited before display.
        Document mDocument = Jsoup.parse(content);
        Elements parElements = mDocument.getElementsByTag("img");
        if (parElements.size() != 0) {
            items = new String[parElements.size()];
            int i = 0;
            for (Element element : parElements) {
                items[i] = element.attr("src");
                // Relative sources get the API home prefixed: "/upload/a.jpg" becomes
                // getApi_home() + "/upload/a.jpg", while any source starting with "http" (https
                // included) is kept. The result is stored in items and also written back to the
                // node, so the URL the script later passes to openImage matches an items entry.
                if (!items[i].startsWith("http")) {
                    items[i] = MyApplication.getInstance().getApi_home() + items[i];
                }
                element.attr("src", items[i]);
                i++;
                // Forces each image to the column width so wide pictures don't overflow the
                // WebView.
                element.attr("style", "width:100%");
            }
        }
        // The relaxed whitelist keeps only the tags and attributes it lists and drops the rest,
        // such as script elements. "style" is added for img so that the width set above survives
        // cleaning.
        content = new Cleaner(Whitelist.relaxed().addAttributes("img", "style")).clean(mDocument).toString();
        //设置WebView属性
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setVerticalScrollBarEnabled(false);
        webView.setVerticalScrollbarOverlay(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setHorizontalScrollbarOverlay(false);
        //加载数据
        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        //添加js交互接口类，并起别名 imagelistner
        webView.addJavascriptInterface(new JavascriptInterface(this), "imagelistner");
        // The client's onPageFinished injects the image click script once the content has loaded.
        webView.setWebViewClient(new MyWebViewClient());


    }

    public void initListener() {
        //返回按钮
        back.setOnClickListener(this);
        //点赞按钮
        img_praise.setOnClickListener(this);
        //发表评论至话题
        btn_send.setOnClickListener(this);

        // 设置错误页/空页事件监听
        emptyView.findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarts at page one with an empty list. httpSynRequestCommentList then adds the
                // header again because currentPage is 1.
                currentPage = 1;
                commentList.clear();
                httpSynRequestCommentList();
            }
        });

        //设置PTR底部事件监听
        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {//当评论列表滚动到最底端时，加载评论列表的下一页数据
                // No paging happens before at least one reply has loaded.
                if (commentList == null || commentList.size() <= 0) {
                    return;
                }
                // Example: 23 replies give totalPage 3. After pages 1 to 3 load, currentPage is 4,
                // so the check fails and nothing more is requested.
                if (currentPage <= totalPage) {//还有更多的信息
                    httpSynRequestCommentList();
                }
            }
        });
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.titleBar_back:
                // The caller gets RESULT_OK with the current praise flag only after a praise or
                // reply has succeeded here.
                if (isModified) {//有改变
                    intent = new Intent();
                    intent.putExtra("isPraised", isPraised);
                    setResult(RESULT_OK, intent);
                } else {//没有改变
                    setResult(RESULT_CANCELED, new Intent());
                }
                back();//由返回键触发

                break;
            case R.id.img_praise://点赞之后不可以取消
                // A praise cannot be undone, so a second tap only shows a toast.
                if (isPraised) {
                    showCusToast("您已赞过此话题");
                    return;
                } else {
                    httpSynRequestTopicPraise();
                }
                break;
            case R.id.btn_send:
                String content = reply_content.getText().toString();
                // Only an empty string is rejected; text made only of spaces is still sent.
                if (("").equalsIgnoreCase(content)) {
                    showCusToast("请输入问题内容");
                    return;
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Hides the keyboard using the window token of the focused view before the request
                // is sent.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                httpSynRequestCommentTopic(content);
                break;
            default:
                break;
        }
    }


    /**
     * 为话题点赞请求
     */
    private void httpSynRequestTopicPraise() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userid", String.valueOf(MyApplication.getCurrentUser().getId()));
        params.put("topicId", themeId + "");
        String requestUrl = "/cloud-open-cus/topic/praiseTopic";
        OkHttpManager.getInstance().requestAsyn(requestUrl, OkHttpManager.TYPE_GET, params, new OkHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The response counts as a success only when "success" is present and true; a
                    // missing or null value takes the error branch.
                    if (!jsonObject.isNull("success") ? jsonObject.getBoolean("success") : false) {
                        if (!jsonObject.isNull("praisedTotalCount")) {
                            // Stores the server's new praise total on the application object
                            // whenever the response carries one.
                            MyApplication.getInstance().setTemp_tpraise(jsonObject.getInt("praisedTotalCount"));
                        }
                        // Marks the topic as changed, so both back paths return RESULT_OK.
                        isModified = true;
                        showCusToast("点赞成功");
                        isPraised = true;
                        img_praise.setImageResource(R.mipmap.topic_detail_praise);
                    } else {
                        showCusToast("出现异常,请重试");
                    }

                } catch (JSONException e) {
                    // A JSON parse error is only printed; the user sees no toast.
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                showCusToast(errorMsg);
            }
        });
    }

    /**
     * 获取指定话题下的评论列表
     * 进来自动刷新一次
     */
    private void httpSynRequestTopicCommentList() {

        // Runs once on entry and is the only path that puts the topic into the embedded head
        // layout when no replies come back.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(currentPage));
        params.put("topicId", themeId + "");
        params.put("userId", String.valueOf(MyApplication.getCurrentUser().getId()));
        String requestUrl = "/cloud-open-cus/topic/getTopicAndReplyList";
        OkHttpManager.getInstance().requestAsyn(requestUrl, OkHttpManager.TYPE_GET, params, new OkHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (!jsonObject.isNull("success") ? jsonObject.getBoolean("success") : false) {
                        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").registerTypeAdapter(Date.class, new DateTypeAdapter()).create();
                        if (!jsonObject.isNull("replyList")) {
                            Type t = new TypeToken<List<TopicReplyEntity>>() {
                            }.getType();
                            List<TopicReplyEntity> list = gson.fromJson(jsonObject.get("replyList").toString(), t);
                            commentList.addAll(list);
                            // With no replies, the topic fills the embedded head layout and the
                            // loading view is hidden, so the screen stops showing the spinner; the
                            // empty view stays hidden.
                            if (commentList.size() == 0) {
                                ll_headview.setVisibility(View.VISIBLE);
                                TopicDetailActivity.this.initHeadView();
                                loadingView.setVisibility(View.GONE);
                            } else {
                                hideEmptyView();
                                // With replies, the topic becomes a header that cannot be selected
                                // (the false argument), and the embedded head is hidden, so the
                                // topic scrolls with the replies.
                                listView.addHeaderView(generateFirstListView(), null, false);//添加话题头部视图
                                ll_headview.setVisibility(View.GONE);
                                commentListAdapter.setTopicItem(commentList, true);
                            }
                            // Advanced only when a replyList arrived, so a response without one
                            // makes the next request ask for the same page again.
                            currentPage++;
                        }
                        if (!jsonObject.isNull("topicEntity")) {
                            TopicEntity topicEntity = gson.fromJson(jsonObject.getString("topicEntity"), TopicEntity.class);
                            int count = topicEntity.getReplyCount();
                            if (count > 0) {
                                // Ceiling division: 25 replies give 25 / 10 = 2, and the remainder
                                // 5 raises it to 3; 20 replies stay at 2.
                                totalPage = count / PAGE_SIZE;
                                totalPage = (count % PAGE_SIZE) > 0 ? (totalPage + 1) : totalPage;
                            } else {
                                // Zero or negative counts leave a single page.
                                totalPage = 1;
                            }
                        }

                    } else {
                        showCusToast("出现异常,请重试");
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

    /**
     * 获取指定话题下的评论列表
     * 只获取下1页
     */
    private void httpSynRequestCommentList() {
        // Loads the page at currentPage. It serves both scrolling to the end and the refresh
        // button on the empty page.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(currentPage));
        params.put("topicId", themeId + "");
        params.put("userId", String.valueOf(MyApplication.getCurrentUser().getId()));
        String requestUrl = "/cloud-open-cus/topic/getTopicAndReplyList";
        OkHttpManager.getInstance().requestAsyn(requestUrl, OkHttpManager.TYPE_GET, params, new OkHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (!jsonObject.isNull("success") ? jsonObject.getBoolean("success") : false) {
                        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").registerTypeAdapter(Date.class, new DateTypeAdapter()).create();
                        if (!jsonObject.isNull("replyList")) {
                            Type t = new TypeToken<List<TopicReplyEntity>>() {
                            }.getType();
                            List<TopicReplyEntity> list = gson.fromJson(jsonObject.get("replyList").toString(), t);
                            commentList.addAll(list);
                            if (commentList.size() > 0) {
                                hideEmptyView();
                                // The header is added only for page one, so a refresh from the
                                // empty page adds it once and later pages add none.
                                if (currentPage == 1) {
                                    listView.addHeaderView(generateFirstListView(), null, false);//添加话题头部视图
                                }
                                ll_headview.setVisibility(View.GONE);
                                commentListAdapter.setTopicItem(commentList, true);
                            }
                            currentPage++;
                        } else {
                            // Runs when the response has no replyList; the list has been created
                            // at construction, so this branch shows "没有更多数据".
                            if (commentList == null) {
                                showCusToast("当前无数据");
                            } else {
                                showCusToast("没有更多数据");
                            }
                        }

                        // Recomputes totalPage exactly as in httpSynRequestTopicCommentList.
                        if (!jsonObject.isNull("topicEntity")) {
                            TopicEntity topicEntity = gson.fromJson(jsonObject.getString("topicEntity"), TopicEntity.class);
                            int count = topicEntity.getReplyCount();
                            if (count > 0) {
                                totalPage = count / PAGE_SIZE;
                                totalPage = (count % PAGE_SIZE) > 0 ? (totalPage + 1) : totalPage;
                            } else {
                                totalPage = 1;
                            }
                        }

                    } else {
                        showCusToast("出现异常,请重试");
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

    /*
       为指定话题评论
        */
    private void httpSynRequestCommentTopic(String replyDesc) {
        HashMap<String, String> params = new HashMap<String, String>();

        // Sends the last loaded page: after pages 1 and 2 have loaded, currentPage is 3, so page 2
        // is sent and the response replaces that page.
        params.put("page", String.valueOf(currentPage - 1));
        params.put("topicId", themeId + "");
        params.put("replyDesc", replyDesc);
        params.put("userId", String.valueOf(MyApplication.getCurrentUser().getId()));
        String requestUrl = "/cloud-open-cus/topic/replyForTopic";
        OkHttpManager.getInstance().requestAsyn(requestUrl, OkHttpManager.TYPE_GET, params, new OkHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (!jsonObject.isNull("success") ? jsonObject.getBoolean("success") : false) {
                        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").registerTypeAdapter(Date.class, new DateTypeAdapter()).create();
                        isModified = true;
                        reply_content.setText("");//清空edittext 内容
                        // Counts the new reply at once; if the response carries topicEntity, the
                        // server's count below overwrites this value.
                        MyApplication.getInstance().setTemp_comments(MyApplication.getInstance().getTemp_comments() + 1);//评论数加一
                        if (!jsonObject.isNull("replyList")) {
                            Type t = new TypeToken<List<TopicReplyEntity>>() {
                            }.getType();
                            List<TopicReplyEntity> list = gson.fromJson(jsonObject.getString("replyList"), t);
                            // Finds the index where the last loaded page starts. With currentPage
                            // 3 it is (3 - 2) * 10 = 10, so the rows from index 10 onward are
                            // replaced by the returned list. With currentPage 1 or 2, Math.max
                            // keeps it at 0, and the whole list is replaced.
                            int del_size = Math.max(0, (currentPage - 1 - 1) * PAGE_SIZE);
                            // Removes from the end backwards, so the remaining indices stay valid
                            // while deleting.
                            for (int i = commentList.size() - 1; i >= del_size; i--) {
                                commentList.remove(i);
                            }
                            commentList.addAll(list);
                            commentListAdapter.setTopicItem(commentList, true);
                        }
                        if (!jsonObject.isNull("topicEntity")) {
                            TopicEntity topicEntity = gson.fromJson(jsonObject.getString("topicEntity"), TopicEntity.class);
                            int count = topicEntity.getReplyCount();
                            // Replaces the local count with the server's reply total.
                            MyApplication.getInstance().setTemp_comments(count);
                            if (count > 0) {
                                totalPage = count / PAGE_SIZE;
                                totalPage = (count % PAGE_SIZE) > 0 ? (totalPage + 1) : totalPage;
                            } else {
                                totalPage = 1;
                            }
                        }

                    } else {
                        showCusToast("出现异常，请重试");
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

    /**
     * 当用户按下返回键也会触发回调
     */
    @Override
    public void onBackPressed() {
        // Uses the same result logic as the title bar's back button, so both ways out report
        // changes alike.
        if (isModified) {
            Intent intent = new Intent();
            intent.putExtra("isPraised", isPraised);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED, new Intent());
        }
        back();
    }

    /**
     * 刷新完成
     */
    public void onRefreshComplete() {
        // Completes only while a refresh is running; pulling is disabled in setupViews, so this
        // matters only when a refresh was started some other way.
        if (mPullRefreshListView.isRefreshing()) {
            mPullRefreshListView.onRefreshComplete();
        }
    }

    /**
     * 显示加载视图
     */
    public void showLoadingView() {
        // Shows the loading layout and makes it the list's empty view again.
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        mPullRefreshListView.setEmptyView(loadingView);
    }

    /**
     * Shows the error or empty page in place of the loading view. Without a network, the
     * description switches to the invalid-network text; otherwise it keeps the text it already
     * has.
     */
    public void showEmptyView(boolean isNetworkAvailable) {
        loadingView.setVisibility(View.GONE);
        if (!isNetworkAvailable) {
            TextView description = (TextView) emptyView.findViewById(R.id.description);
            description.setText(R.string.invalid_network);
        }
        emptyView.setVisibility(View.VISIBLE);
        mPullRefreshListView.setEmptyView(emptyView);
    }

    /**
     * 隐藏空页面
     */
    public void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }


    /**
     * 开启StrictMode检测
     */
    public static void enableStrictMode() {
        // Makes the calling thread's policy log disk reads, disk writes and network use. The VM
        // policy logs leaked SQLite objects and then ends the process through penaltyDeath.
        StrictMode.setThreadPolicy(
                new StrictMode.ThreadPolicy.Builder()
                        .detectDiskReads()
                        .detectDiskWrites()
                        .detectNetwork()
                        .penaltyLog()
                        .build());

        StrictMode.setVmPolicy(
                new StrictMode.VmPolicy.Builder()
                        .detectLeakedSqlLiteObjects()
                        .penaltyLog()
                        .penaltyDeath()
                        .build());
    }

    // 注入js函数监听
    private void addImageClickListener() {
        // 这段js函数的功能就是，遍历所有的img节点，并添加onclick函数，在点击的时候调用本地接口传递url过去
        webView.loadUrl("javascript:(function(){"
                + "var objs = document.getElementsByTagName(\"img\"); "
                + "for(var i=0;i<objs.length;i++)  " + "{"
                + "    objs[i].onclick=function()  "
                + "    {  "
                + "        window.imagelistner.openImage(this.src);  "
                + "    }  " + "}" + "})()");
    }

    // 获取网页被点击图片的序数
    private int getIndex(String url) {
        // Case-insensitive linear search over items. It returns 0 when nothing matches, so the
        // viewer then opens on the first image.
        for (int i = 0; i < items.length; i++) {
            if (url.equalsIgnoreCase(items[i])) {
                return i;
            }

        }
        return 0;
    }

    public class JavascriptInterface {
        private Context context;

        // 获取html的图片地址使用的
        JavascriptInterface(Context context) {
            this.context = context;
        }

        /**
         * 点击查看大图
         *
         * @param url 被点击查看大图的图片
         */
        @android.webkit.JavascriptInterface
        public void openImage(String url) {
            // Opens the large-image screen with the whole items array and the index of the tapped
            // image, resolved through getIndex.
            Intent intent = new Intent();
            intent.putExtra("index", getIndex(url));// 被点击图片的序数
            intent.putExtra("images", items);// 图片的数组
            intent.setClass(context, ShowLargeImageActivity.class);
            context.startActivity(intent);
        }
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Leaves URL handling to the default WebViewClient behavior.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Turns JavaScript on again before the script is injected below.
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            // The handlers attach only to img elements present when the script runs, so it is
            // injected after every finished load.
            addImageClickListener();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // Keeps the default handling of load errors; nothing is shown to the user.
            super.onReceivedError(view, errorCode, description, failingUrl);

        }

    }


}
