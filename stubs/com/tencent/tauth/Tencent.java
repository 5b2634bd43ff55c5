// Stand-in for the QQ SDK (not served here): the QQ login and share service. There is no QQ client
// on this machine, so every request (login, shareToQQ) answers its listener as cancelled, on the
// main thread after the call returns; the app id (logged), token and open id it is given are kept.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.connect.QQToken;

public class Tencent {
    private static final String TAG = "Tencent";

    private final QQToken qqToken;

    private Tencent(String appId) {
        qqToken = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        Log.i(TAG, "createInstance " + appId);
        return new Tencent(appId);
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        Log.i(TAG, "login " + scope + ": no QQ client, cancelled");
        answerCancelled(listener);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        Log.i(TAG, "shareToQQ " + params + ": no QQ client, cancelled");
        answerCancelled(listener);
    }

    public QQToken getQQToken() {
        return qqToken;
    }

    public void setOpenId(String openId) {
        qqToken.openId = openId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        qqToken.accessToken = accessToken;
        qqToken.expiresIn = expiresIn;
    }

    /**
     * No QQ client ever returns a result here, so there is nothing to hand on.
     */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    private static void answerCancelled(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel();
            }
        });
    }
}
