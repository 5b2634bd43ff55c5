package com.renridex.core.remote;

/**
 * Des : 网络请求回调，在主线程回调
 */
public interface HttpCallback<T> {

    void onSuccess(T response);

    /**
     * @param errorCode HTTP状态码，网络异常时为 -1
     */
    void onFailure(int errorCode);

    /**
     * 服务端返回 401
     */
    void onLoginInvalid(String error);
}
