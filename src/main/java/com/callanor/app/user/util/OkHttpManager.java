/*
 * Sends HTTP requests to paths under the application's API base through one shared OkHttpClient.
 * requestAsyn builds a GET with query parameters or a form POST, adds the session cookie and
 * enqueues the call. The OkHttp callback reads the body on its own thread and hands the result or
 * an error text to successCallBack or failedCallBack, which post to the main thread.
 */
package com.callanor.app.user.util;

import android.os.Handler;
import android.os.Looper;

import com.callanor.app.user.application.MyApplication;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求：type 0 为 GET（参数拼在地址上），type 1 为 POST 表单；回调在主线程执行
 */
public class OkHttpManager {

    public static final int TYPE_GET = 0;
    public static final int TYPE_POST_FORM = 1;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built object.
     */
    private static volatile OkHttpManager instance;
    private final OkHttpClient client;
    private final Handler handler;

    private OkHttpManager() {
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        handler = new Handler(Looper.getMainLooper());
    }

    public static OkHttpManager getInstance() {
        if (instance == null) {
            synchronized (OkHttpManager.class) {
                if (instance == null) {
                    instance = new OkHttpManager();
                }
            }
        }
        return instance;
    }

    public Call requestAsyn(String actionUrl, int requestType, Map<String, String> paramsMap, final ReqCallBack<String> callBack) {
        String url = MyApplication.getInstance().getApi_home() + actionUrl;
        Request.Builder builder = new Request.Builder();
        // Any type other than TYPE_POST_FORM is sent as GET.
        if (requestType == TYPE_POST_FORM) {
            FormBody.Builder body = new FormBody.Builder();
            if (paramsMap != null) {
                for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                    // Null values are posted as empty strings.
                    body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
            }
            builder.url(url).post(body.build());
        } else {
            // HttpUrl.get throws IllegalArgumentException when base plus path does not parse, and
            // that exception goes straight to the caller, not to the callback.
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            if (paramsMap != null) {
                for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                    urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            builder.url(urlBuilder.build()).get();
        }
        String sessionId = MyApplication.getInstance().getSessionId();
        // Only a non-empty session id is sent, as the JSESSIONID cookie.
        if (sessionId != null && !sessionId.isEmpty()) {
            builder.addHeader("Cookie", "JSESSIONID=" + sessionId);
        }
        // The returned Call lets the caller cancel; a cancelled call is reported through
        // onFailure.
        Call call = client.newCall(builder.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failedCallBack("访问失败：" + e.getMessage(), callBack);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read as a string here, off the main thread, for error responses as
                // well as successful ones.
                String body = response.body() == null ? "" : response.body().string();
                // Only 2xx codes count as success. For other codes the body is dropped and only
                // the status is reported, e.g. "服务器错误：404".
                if (response.isSuccessful()) {
                    successCallBack(body, callBack);
                } else {
                    failedCallBack("服务器错误：" + response.code(), callBack);
                }
            }
        });
        return call;
    }

    private void successCallBack(final String result, final ReqCallBack<String> callBack) {
        // Posting through the main-looper handler runs every callback on the UI thread; a null
        // callback is skipped there.
        handler.post(() -> {
            if (callBack != null) {
                callBack.onReqSuccess(result);
            }
        });
    }

    private void failedCallBack(final String errorMsg, final ReqCallBack<String> callBack) {
        handler.post(() -> {
            if (callBack != null) {
                callBack.onReqFailed(errorMsg);
            }
        });
    }

    public interface ReqCallBack<T> {
        void onReqSuccess(T result);

        void onReqFailed(String errorMsg);
    }
}
