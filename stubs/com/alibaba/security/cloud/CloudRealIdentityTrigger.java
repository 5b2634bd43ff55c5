// Stand-in for Alibaba Cloud's real-identity SDK (not served here). It is an identity service
// this app has no account with: it logs what it was asked and answers, on the main thread, with a
// result that is not verified.
package com.alibaba.security.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.security.realidentity.ALRealIdentityCallback;
import com.alibaba.security.realidentity.ALRealIdentityResult;

public class CloudRealIdentityTrigger {
    private static final String TAG = "CloudRealIdentity";

    public static void startVerifyByNative(Context context, String token, final ALRealIdentityCallback callback) {
        Log.i(TAG, "startVerifyByNative token=" + token + ": no account, not verified");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // audit 0: not verified
                callback.onAuditResult(new ALRealIdentityResult(0), "未开通实人认证服务");
            }
        });
    }
}
