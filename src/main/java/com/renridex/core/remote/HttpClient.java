/*
 * Runs GET requests on OkHttp's background threads and delivers each result to an HttpCallback on
 * the main thread through a Handler bound to the main looper. The OkHttp callback in get reads the
 * whole body as a string and closes the response, then posts a runnable that picks the callback
 * method by status code. Transport errors and body read errors both go through postFailure with
 * code -1. A single shared instance, and so a single OkHttpClient, serves every caller.
 */
package com.renridex.core.remote;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Des : 简单的 GET 请求，结果在主线程回调
 */
public class HttpClient {

    private static HttpClient sInstance;

    private final OkHttpClient mClient = new OkHttpClient();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private HttpClient() {
    }

    /**
     * Synchronized so that two threads racing on first use cannot create two instances.
     */
    public static synchronized HttpClient getInstance() {
        if (sInstance == null) {
            sInstance = new HttpClient();
        }
        return sInstance;
    }

    public void get(String url, final HttpCallback<String> callback) {
        Request request = new Request.Builder().url(url).get().build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postFailure(callback, -1);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Code and body are read on the OkHttp thread and kept as finals, because the
                // response is closed before the posted runnable runs.
                final int code = response.code();
                final String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    postFailure(callback, -1);
                    return;
                } finally {
                    response.close();
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 401 is tested first, so it reaches onLoginInvalid with the body instead
                        // of onFailure; for example, 204 reaches onSuccess and 500 reaches
                        // onFailure(500).
                        if (code == 401) {
                            callback.onLoginInvalid(body);
                        } else if (code >= 200 && code < 300) {
                            callback.onSuccess(body);
                        } else {
                            callback.onFailure(code);
                        }
                    }
                });
            }
        });
    }

    private void postFailure(final HttpCallback<String> callback, final int errorCode) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(errorCode);
            }
        });
    }
}
