/*
 * Hosts the React Native root component and bridges native-only features back to JavaScript. A
 * link that opens or reopens the activity is stored in NativeCommon.payload for JS to fetch.
 * Permission results are forwarded to the CommonByAndroid module. Face verification and ID card
 * scans post their outcome on the default EventBus as FaceIdEvent and OCREvent, for whichever
 * subscriber is waiting for them.
 */
package com.renridex.wealth;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.renridex.wealth.common.CommonByAndroid;
import com.renridex.wealth.common.NativeCommon;
import com.google.gson.JsonObject;
import com.renridex.wealth.event.FaceIdEvent;
import com.renridex.wealth.event.OCREvent;

import org.greenrobot.eventbus.EventBus;

import dalravex.engine.DataCallBack;
import dalravex.exocrengine.EXIDCardResult;
import dalravex.idcard.IDCardManager;
import faceverify.FaceVerify;

public class MainActivity extends ReactActivity {

    @Override
    protected String getMainComponentName() {
        // Must match the name under which the JavaScript side registers its root component, or the
        // root view has nothing to render.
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
        // Needed in addition to onCreate: when a launch reuses the running activity, the new link
        // arrives here and no new onCreate runs.
        putWakeUpPayload(intent);
    }

    /**
     * 唤起本页的链接交给 NativeCommon.payload，JS 用 getWakeUpPayload 取一次
     */
    private void putWakeUpPayload(Intent intent) {
        Uri data = intent.getData();
        // An intent without a link leaves any earlier payload in place instead of clearing it.
        if (data != null) {
            WritableMap payload = new WritableNativeMap();
            payload.putString("url", data.toString());
            NativeCommon.payload = payload;
        }
    }

    /**
     * 权限申请的结果交给 CommonByAndroid（升级下载要的存储权限）
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Requires the React context to be built already, since the result is passed straight to
        // the CommonByAndroid module it holds.
        getReactInstanceManager().getCurrentReactContext().getNativeModule(CommonByAndroid.class)
                .onRequestPermissionsResult(requestCode, permissions, grantResults);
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

    /**
     * 身份证识别：type 为 "back" 扫背面，其余扫正面。结果以 OCREvent 发出：识别成功为身份证各项的
     * JSON，否则 "0"
     */
    public void startOcrDemo(String type) {
        IDCardManager manager = IDCardManager.getInstance();
        manager.setPackageName(getPackageName());
        // Any type other than exactly "back", null included, scans the front side.
        manager.setFront(!"back".equals(type));
        manager.recognize(new DataCallBack() {
            @Override
            public void onCardDetected(boolean success) {
                EXIDCardResult result = IDCardManager.getInstance().getResult();
                // The result is fetched even on failure. Only a successful detection with a
                // non-null result produces JSON; every other path, camera denial included, posts
                // "0".
                if (success && result != null) {
                    JsonObject card = new JsonObject();
                    card.addProperty("name", result.szName);
                    card.addProperty("sex", result.szSex);
                    card.addProperty("nation", result.szNation);
                    card.addProperty("birth", result.szBirth);
                    card.addProperty("address", result.szAddress);
                    card.addProperty("cardNum", result.szCodeID);
                    card.addProperty("authority", result.szAuthority);
                    card.addProperty("validity", result.szValidity);
                    EventBus.getDefault().post(new OCREvent(card.toString()));
                } else {
                    EventBus.getDefault().post(new OCREvent("0"));
                }
            }

            @Override
            public void onCameraDenied() {
                EventBus.getDefault().post(new OCREvent("0"));
            }
        }, this);
    }
}
