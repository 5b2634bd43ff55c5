package com.renridex.core.remote.baiduai;

import android.util.Base64;

/**
 * 百度 AI 接口用的 Base64 编码（不换行）
 */
public class Base64Util {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
