package com.renridex.core.remote;

/**
 * 接口地址，由 JS 端通过 CommonByAndroid.init 设置
 */
public class HttpManager {
    public static String BASE_PRODUCT_URL;
    public static String BASE_TEST_URL;
}
