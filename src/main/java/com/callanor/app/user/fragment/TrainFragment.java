/*
 * Lists the training schemes and, on a tap, fetches that scheme's steps and the list of resource
 * files from the server. It then downloads any missing files into the external cache, stores the
 * steps on the application object and opens NotifyActivity. Control runs from onItemClick to
 * httpRequestScheme, then to downloadFiles on a worker thread, then to startScheme on the main
 * thread, which also fires httpRecordScheme. The isLoading flag, set only through showLoading,
 * blocks a second tap until the chain ends. The failure, rejection, empty-scheme and
 * download-finished branches all clear it.
 */
package com.callanor.app.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.callanor.app.user.R;
import com.callanor.app.user.activity.train.NotifyActivity;
import com.callanor.app.user.application.APIConfig;
import com.callanor.app.user.application.MyApplication;
import com.callanor.app.user.model.ResourceInfo;
import com.callanor.app.user.util.LogUtils;
import com.callanor.app.user.util.OkHttpManager;
import com.callanor.app.user.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavazo.toolset.util.FileUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

/**
 * 训练：选择方案（云平台推荐或六个解决方案），下载方案用到的提示音和文字后开始执行
 */
public class TrainFragment extends Fragment implements AdapterView.OnItemClickListener {

    /** 第 0 项为云平台推荐，其余下标即 solutionId */
    /** 方案资源文件的下载路径，后接缓存目录下的相对路径 */
    private static final String API_DOWNLOAD = "/cloud-open-cus/resource/download/";
    /**
     * The list position doubles as the request parameters: tapping index 0 sends isCloud=1 with
     * solutionId 0, and tapping index 3 sends isCloud=0 with solutionId 3.
     */
    private static final String[] SCHEMES = {"云平台推荐", "工作压力", "学习困惑", "家庭关系", "情绪不良", "社会交往", "亚健康"};

    private ListView listView;
    private LinearLayout loadingView;
    /**
     * Set when a request starts and cleared when it fails, is rejected, has no content or its
     * downloads finish; onItemClick ignores taps while it is true.
     */
    private boolean isLoading = false;
    /**
     * Bound to the main looper so the download thread can hand its result back to the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_train, container, false);
        listView = mView.findViewById(R.id.lv_scheme);
        loadingView = mView.findViewById(R.id.ll_loading);
        // The adapter shows SCHEMES in array order, so the clicked position is the array index.
        listView.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, SCHEMES));
        listView.setOnItemClickListener(this);
        return mView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignoring taps while loading keeps two scheme requests and two download threads from
        // running side by side.
        if (!isLoading) {
            httpRequestScheme(position == 0, position);
        }
    }

    /**
     * Keeps the flag and the spinner in step; the null check covers a call made before
     * onCreateView has found the view.
     */
    private void showLoading(boolean show) {
        isLoading = show;
        if (loadingView != null) {
            loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** 获取方案的步骤和步骤用到的文件 */
    private void httpRequestScheme(final boolean isCloud, int solutionId) {
        // userId is added only when a user is logged in, so an anonymous request carries just
        // isCloud and solutionId.
        HashMap<String, String> params = new HashMap<>();
        if (MyApplication.getCurrentUser() != null) {
            params.put("userId", String.valueOf(MyApplication.getCurrentUser().getId()));
        }
        params.put("isCloud", isCloud ? "1" : "0");
        params.put("solutionId", String.valueOf(solutionId));
        // Loading is turned on before the async call, so a fast second tap already sees isLoading
        // as true.
        showLoading(true);
        OkHttpManager.getInstance().requestAsyn(APIConfig.API_GETSCHEME, OkHttpManager.TYPE_GET, params, new OkHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                try {
                    JSONObject job = new JSONObject(result);
                    // A missing or null "success" key counts as failure, and the server's "msg",
                    // or a default text, is shown.
                    if (!job.isNull("success") && job.getBoolean("success")) {
                        JSONObject attributes = job.getJSONObject("attributes");
                        Gson gson = new Gson();
                        // Gson reads the JSON text of each attribute: "list" becomes the ordered
                        // steps and "files" the relative paths of the resources to fetch.
                        List<ResourceInfo> schemes = gson.fromJson(attributes.get("list").toString(),
                                new TypeToken<List<ResourceInfo>>() {}.getType());
                        List<String> files = gson.fromJson(attributes.get("files").toString(),
                                new TypeToken<List<String>>() {}.getType());
                        // Fewer than two steps counts as no content, so a reply with one step
                        // stops here with a toast and never downloads anything or opens the
                        // player.
                        if (schemes.size() < 2) {
                            showLoading(false);
                            ToastUtil.showToast(MyApplication.getInstance(), "该方案暂无训练内容");
                            return;
                        }
                        // Loading stays on through the downloads; downloadFiles hides it and runs
                        // startScheme only when no download failed.
                        downloadFiles(files, () -> startScheme(isCloud, schemes));
                    } else {
                        showLoading(false);
                        ToastUtil.showToast(MyApplication.getInstance(), job.optString("msg", "出现异常，请重试"));
                    }
                } catch (JSONException e) {
                    // A malformed reply only logs the stack trace and hides the spinner, with no
                    // message to the user.
                    e.printStackTrace();
                    showLoading(false);
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // A network or server error clears the loading state so the list can be tapped
                // again.
                showLoading(false);
                ToastUtil.showToast(MyApplication.getInstance(), errorMsg);
            }
        });
    }

    /** 把提示音和文字列表下载到缓存目录（已有的不再下载），完成后在主线程继续 */
    private void downloadFiles(final List<String> files, final Runnable next) {
        // Each path is both the file location under the cache folder and the tail of the download
        // URL, so "a/b.mp3" is saved as folder/a/b.mp3 and fetched from home + API_DOWNLOAD +
        // "a/b.mp3".
        final String folder = FileUtil.getExternalCacheFolder(MyApplication.getInstance());
        final String home = MyApplication.getInstance().getApi_home();
        new Thread(() -> {
            // One failure marks the whole batch as failed, but the loop still tries the remaining
            // files; on a retry, files already saved are skipped.
            boolean ok = true;
            for (String path : files) {
                File file = new File(folder, path);
                // Only a non-empty existing file counts as cached, so an empty file left behind is
                // downloaded again.
                if (file.exists() && file.length() > 0) continue;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(home + API_DOWNLOAD + path).openConnection();
                    // Data is written to a ".tmp" sibling and renamed only after the stream ends,
                    // so an interrupted download leaves nothing at the final path for the cache
                    // check to accept.
                    File tmp = new File(file.getPath() + ".tmp");
                    // Creates any subfolders named in the relative path before the output stream
                    // opens.
                    file.getParentFile().mkdirs();
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    }
                    tmp.renameTo(file);
                } catch (Exception e) {
                    LogUtils.getInstance().e("----download " + path + " " + e);
                    ok = false;
                }
            }
            // Copied into a final local because the posted lambda cannot capture the reassigned
            // ok.
            final boolean done = ok;
            // The result goes back to the main thread. The spinner is hidden in both outcomes, and
            // next runs only after a batch with no failures.
            handler.post(() -> {
                showLoading(false);
                if (done) {
                    next.run();
                } else {
                    ToastUtil.showToast(MyApplication.getInstance(), "方案资源下载失败，请重试");
                }
            });
        }).start();
    }

    private void startScheme(boolean isCloud, List<ResourceInfo> schemes) {
        // The fragment may no longer be attached when downloads finish; in that case nothing is
        // stored, recorded or launched.
        if (getActivity() == null) return;
        // The steps are stored on the application object before the activity starts; only isCloud
        // travels in the intent.
        MyApplication.getInstance().setSchemes(schemes);
        // The recorded id comes from the first step, not from the tapped position, so a cloud
        // recommendation sent with solutionId 0 is recorded under the first step's solutionId.
        httpRecordScheme(isCloud, schemes.get(0).getSolutionId());
        Intent intent = new Intent(getActivity(), NotifyActivity.class);
        intent.putExtra("isCloud", isCloud);
        startActivity(intent);
    }

    /** 记录执行了一次方案 */
    private void httpRecordScheme(boolean isCloud, int solutionId) {
        // Same parameters as the scheme request, but sent as a POST form. The outcome is only
        // logged, and startScheme does not wait for it before launching the activity.
        HashMap<String, String> params = new HashMap<>();
        if (MyApplication.getCurrentUser() != null) {
            params.put("userId", String.valueOf(MyApplication.getCurrentUser().getId()));
        }
        params.put("isCloud", isCloud ? "1" : "0");
        params.put("solutionId", String.valueOf(solutionId));
        OkHttpManager.getInstance().requestAsyn(APIConfig.API_SCHEME, OkHttpManager.TYPE_POST_FORM, params, new OkHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                LogUtils.getInstance().d("----trainScheme " + result);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                LogUtils.getInstance().e("----trainScheme " + errorMsg);
            }
        });
    }
}
