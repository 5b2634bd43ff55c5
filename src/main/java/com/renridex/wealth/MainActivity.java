package com.renridex.wealth;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.renridex.wealth.common.NativeCommon;
import com.renridex.wealth.event.FaceIdEvent;

import org.greenrobot.eventbus.EventBus;

import faceverify.FaceVerify;

public class MainActivity extends ReactActivity {

    @Override
    protected String getMainComponentName() {
        return "wealth";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        putWakeUpPayload(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        putWakeUpPayload(intent);
    }

    /**
     * 唤起本页的链接交给 NativeCommon.payload，JS 用 getWakeUpPayload 取一次
     */
    private void putWakeUpPayload(Intent intent) {
        Uri data = intent.getData();
        if (data != null) {
            WritableMap payload = new WritableNativeMap();
            payload.putString("url", data.toString());
            NativeCommon.payload = payload;
        }
    }

    /**
     * 人脸核身，结果（"1" 通过，"0" 未通过）以 FaceIdEvent 发出
     */
    public void openTencentAuth(String token) {
        FaceVerify.startVerify(this, token, new FaceVerify.ResultListener() {
            @Override
            public void onResult(boolean verified, String message) {
                EventBus.getDefault().post(new FaceIdEvent(verified ? "1" : "0"));
            }
        });
    }

    public void startOcrDemo(String type) {
    }
}
