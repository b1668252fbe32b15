/*
 * Robolectric tests for the home-page content screens: the news list, the knowledge tabs, the
 * topic web page, and the product grid with its detail page. Each test logs in the demo user and
 * checks what the screens show against the test server's store. Store collections are filtered by
 * mediaType: news 1, knowledge articles 1, courses 3. rows counts only data rows. loadMore lays a
 * list out tall enough to show every row and then reports an idle scroll, so the LoadMoreListView
 * asks for its next page. Failing endpoints and a dropped network are used to check the retry
 * views.
 */
package com.callanor.app.user.home;

import static com.callanor.app.user.TestSupport.FAILING;
import static com.callanor.app.user.TestSupport.idleUntil;
import static com.callanor.app.user.TestSupport.loginDemoUser;
import static com.callanor.app.user.TestSupport.noNetwork;
import static com.callanor.app.user.TestSupport.server;
import static com.callanor.app.user.TestSupport.whileAnswering;
import static com.callanor.app.user.TestSupport.swipeDown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.robolectric.RuntimeEnvironment;

import com.callanor.app.user.AppTestRunner;
import com.callanor.app.user.R;
import com.callanor.app.user.activity.homePage.KnowledgeActivity;
import com.callanor.app.user.activity.homePage.NewsListActivity;
import com.callanor.app.user.activity.product.ProductActivity;
import com.callanor.app.user.activity.product.ProductListActivity;
import com.callanor.app.user.activity.relax.NoteDetailActivity;
import com.callanor.app.user.activity.relax.PlayVideo2Activity;
import com.callanor.app.user.activity.web.WebDetailActivity;
import com.callanor.app.user.activity.web.WebHomeActivity;
import com.callanor.app.user.application.MyApplication;
import com.callanor.app.user.ui.LoadMoreListView;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(AppTestRunner.class)
public class HomePagesTest {

    /**
     * Set in setUp before every test and used to read started activities and the package manager.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        loginDemoUser();
    }

    private static int rows(ListView list) {
        // getCount includes header and footer views, so both counts are subtracted to leave only
        // data rows.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Shows every row, as at the end of a scroll, and lets the list ask for the next page. */
    private static void loadMore(LoadMoreListView list) {
        // A 480 × 20000 exact size lays out every row, so the last row counts as visible when the
        // idle scroll state is reported.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private List<JsonObject> stored(String name, int mediaType) {
        // Filters a stored collection by its integer mediaType field.
        return server().store.where(name, o -> o.get("mediaType").getAsInt() == mediaType);
    }

    @Test
    public void newsPagesThroughAndOpensDetail() {
        List<JsonObject> news = stored("news", 1);
        NewsListActivity activity = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        LoadMoreListView list = activity.findViewById(R.id.lmlv_load_more_news);
        // The first page holds 10 rows.
        idleUntil(() -> rows(list) == 10);

        loadMore(list);
        // The test expects one more page to bring all remaining stored news.
        idleUntil(() -> rows(list) == news.size());
        // an empty later page keeps the rows, and the next load-more asks for no page twice
        loadMore(list);
        idleUntil(() -> "已加载全部内容".equals(ShadowToast.getTextOfLatestToast()));
        loadMore(list);
        // Waits for a second toast or for any change in rows, then requires the rows to be
        // unchanged.
        idleUntil(() -> ShadowToast.shownToastCount() == 2 || rows(list) != news.size());
        assertEquals(news.size(), rows(list));

        list.performItemClick(null, news.size() - 1, 0);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WebDetailActivity.class.getName(), intent.getComponent().getClassName());
        JsonObject last = news.get(news.size() - 1);
        WebDetailActivity detail = Robolectric.buildActivity(WebDetailActivity.class, intent).setup().get();
        assertEquals(last.get("title").getAsString(), ((TextView) detail.findViewById(R.id.titleBar_title)).getText().toString());
        WebView web = detail.findViewById(R.id.webView);
        // The article body is loaded as data with a base URL, not from a URL.
        assertEquals(last.get("content").getAsString(), shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void knowledgeTabsListArticlesAndCourses() {
        KnowledgeActivity activity = Robolectric.buildActivity(KnowledgeActivity.class).setup().get();
        LoadMoreListView articles = activity.findViewById(R.id.lmlv_loadmore_kn);
        LoadMoreListView courses = activity.findViewById(R.id.lmlv_loadmore_on);
        List<JsonObject> storedCourses = stored("knowledge", 3);
        // Both tabs load on start: articles are mediaType 1 and courses mediaType 3.
        idleUntil(() -> rows(articles) == stored("knowledge", 1).size() && rows(courses) == storedCourses.size());

        // past the last page the rows stay and still open
        loadMore(articles);
        idleUntil(() -> "已近到底啦!".equals(ShadowToast.getTextOfLatestToast()));
        // Position 1 must open the second stored article, matched by its title extra.
        articles.performItemClick(null, 1, 0);
        Intent note = shadowOf(app).getNextStartedActivity();
        assertEquals(NoteDetailActivity.class.getName(), note.getComponent().getClassName());
        assertEquals(stored("knowledge", 1).get(1).get("title").getAsString(), note.getStringExtra("title"));

        courses.performItemClick(null, 0, 0);
        Intent video = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayVideo2Activity.class.getName(), video.getComponent().getClassName());
        String home = MyApplication.getInstance().getApi_home();
        // The video and thumbnail paths are stored relative and must be prefixed with the API
        // home.
        assertEquals(home + storedCourses.get(0).get("mediaUrl").getAsString(), video.getStringExtra("url"));
        assertEquals(home + storedCourses.get(0).get("thumbnailUrl").getAsString(), video.getStringExtra("imageUrl"));
        assertEquals(storedCourses.get(0).get("title").getAsString(), video.getStringExtra("name"));
    }

    @Test
    public void knowledgeTabsLoadOnAPullAfterAFailedFirstLoad() {
        String home = noNetwork();
        KnowledgeActivity activity = Robolectric.buildActivity(KnowledgeActivity.class).setup().get();
        LoadMoreListView articles = activity.findViewById(R.id.lmlv_loadmore_kn);
        LoadMoreListView courses = activity.findViewById(R.id.lmlv_loadmore_on);
        // Two toasts, one for each tab's failed first load.
        idleUntil(() -> ShadowToast.shownToastCount() == 2);
        MyApplication.getInstance().setApi_home(home);

        SwipeRefreshLayout pullArticles = activity.findViewById(R.id.srl_kn);
        SwipeRefreshLayout pullCourses = activity.findViewById(R.id.srl_on);
        // Each tab reloads on its own pull, and both must stop refreshing once rows arrive.
        swipeDown(pullArticles);
        swipeDown(pullCourses);
        idleUntil(() -> rows(articles) == stored("knowledge", 1).size() && rows(courses) == stored("knowledge", 3).size());
        assertFalse(pullArticles.isRefreshing() || pullCourses.isRefreshing());
    }

    @Test
    public void topicPageLoadsTheServersPage() throws Exception {
        // Type "3" selects the page expected below, opened with userid=1 and tenantid=1.
        Intent intent = new Intent(app, WebHomeActivity.class).putExtra("type", "3");
        WebHomeActivity activity = Robolectric.buildActivity(WebHomeActivity.class, intent).setup().get();
        String url = shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(MyApplication.getInstance().getApi_home()
                + "/cloud-open-cus/mobiledemo/usercustom/depression.html?userid=1&tenantid=1", url);

        // Fetches the loaded URL over a real HTTP connection, so the server must actually serve
        // the page.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("抑郁"));
        }
    }

    @Test
    public void productListThatFailsToLoadShowsTheRefreshView() {
        ProductListActivity[] activity = new ProductListActivity[1];
        // The product list endpoint fails only inside this block, and the toast marks the end of
        // that load.
        whileAnswering("/cloud-open-cus/product/productList", FAILING, () -> {
            activity[0] = Robolectric.buildActivity(ProductListActivity.class).setup().get();
            idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        });
        View empty = activity[0].findViewById(R.id.ll_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());

        // Here the whole empty view, not a child button, triggers the reload.
        empty.performClick();
        GridView grid = activity[0].findViewById(R.id.gl_product_list);
        idleUntil(() -> grid.getCount() == server().store.list("products").size());
    }

    @Test
    public void productGridOpensProductAndBuyLink() {
        List<JsonObject> products = server().store.list("products");
        ProductListActivity activity = Robolectric.buildActivity(ProductListActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gl_product_list);
        idleUntil(() -> grid.getCount() == products.size());

        grid.performItemClick(null, 0, 0);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), intent.getComponent().getClassName());
        ProductActivity product = Robolectric.buildActivity(ProductActivity.class, intent).setup().get();
        JsonObject first = products.get(0);
        assertEquals(first.get("name").getAsString(), ((TextView) product.findViewById(R.id.tv_product_name)).getText().toString());
        // The price is compared as the stored value's string form.
        assertEquals(first.get("price").getAsString(), ((TextView) product.findViewById(R.id.tv_product_pri)).getText().toString());

        // without the Tmall app the link goes to the browser
        String link = first.get("ext_link").getAsString();
        // Registers a browser activity for a VIEW intent on the link, so the intent can resolve
        // without the Tmall app.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.android.browser";
        browser.activityInfo.name = "BrowserActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), browser);
        // With checkActivities(true), starting an intent that no activity resolves throws, so the
        // start below must find the registered browser.
        shadowOf(app).checkActivities(true);
        product.findViewById(R.id.tv_tianmao).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(link, open.getDataString());
        // The intent names no package, so it is left to whichever app handles the link.
        assertEquals(null, open.getPackage());
    }
}
