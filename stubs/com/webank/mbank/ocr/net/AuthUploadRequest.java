// Stand-in for the WeBank cloud OCR SDK (not served here): the consent upload. There is no
// WeBank server here, so every request fails at once, through the callback.
package com.webank.mbank.ocr.net;

import com.webank.mbank.wehttp.WeReq;

public class AuthUploadRequest {

    public static void requestExec(String path, WeReq.WeCallback<AuthUploadResponse> callback) {
        callback.onStart(null);
        callback.onFailed(null, 0, 0, "无可用服务器: " + path, null);
        callback.onFinish();
    }

    public static class AuthUploadResponse {
    }
}
