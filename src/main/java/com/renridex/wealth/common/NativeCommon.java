/*
 * Connects native Android features to React Native JavaScript under the module name NativeCommon:
 * real-identity checks, bank-card and ID-card OCR, face verification, a one-shot wake-up payload,
 * and device and Wi-Fi identifiers. Most methods answer straight through the JS callback they
 * receive. Face and ID-card results arrive later as EventBus events, so the module stores the
 * latest callback for each and a matching subscriber invokes it on the main thread. The module
 * registers with EventBus when it is built and unregisters when the React instance is destroyed,
 * so events posted after that reach no callback.
 */
package com.renridex.wealth.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.alibaba.security.cloud.CloudRealIdentityTrigger;
import com.alibaba.security.realidentity.ALRealIdentityCallback;
import com.alibaba.security.realidentity.ALRealIdentityResult;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.renridex.wealth.BHActivity;
import com.renridex.wealth.MainActivity;
import com.renridex.wealth.MainApplication;
import com.renridex.wealth.event.FaceIdEvent;
import com.renridex.wealth.event.OCREvent;
import com.webank.mbank.ocr.WbCloudOcrSDK;
import com.webank.mbank.ocr.net.EXBankCardResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class   NativeCommon extends ReactContextBaseJavaModule {

    /**
     * Set by the latest startIdCardOcr call and invoked by onOCRSuccess; a newer call replaces it,
     * so only the most recent caller gets the result.
     */
    private Callback callback;
    /**
     * Same role as callback, but set by startFaceIdVerify and consumed by onFaceIdSuccess.
     */
    private Callback faceIdCallback;

    public NativeCommon(ReactApplicationContext reactContext) {
        super(reactContext);
        // Registration is what lets the two @Subscribe methods receive OCREvent and FaceIdEvent;
        // it is undone in onCatalystInstanceDestroy.
        EventBus.getDefault().register(this);
        // The OCR SDK is a singleton, so getBankCardResult in startBankCardOCR reads the state
        // left by the latest scan.
        wbCloudOcrSDK = WbCloudOcrSDK.getInstance();
    }

    @Override
    public String getName() {
        return "NativeCommon";
    }

    /**
     * Runs the real-identity flow with a server-issued token and reports the audit outcome as a
     * string: "1" when audit equals 1, "0" for any other value.
     */
    @ReactMethod
    public void startHaierAliYunOCR(String token,final Callback callback) {

        CloudRealIdentityTrigger.startVerifyByNative(MainApplication.mContext,//第一个参数传入Application
                token,
                new ALRealIdentityCallback() {
                    @Override
                    public void onAuditResult(ALRealIdentityResult alRealIdentityResult, String message) {
                        if (alRealIdentityResult.audit==1){//alRealIdentityResult.audit=1 认证成功

                            callback.invoke("1");

                        }else {
                            callback.invoke("0");

                        }

                    }
                });

    }


    private WbCloudOcrSDK wbCloudOcrSDK;
    @ReactMethod
    public void startBankCardOCR(String localSignStr, final Callback callback) {
        //调用SDK初始化方法
        JsonObject localSign = new JsonParser().parse(localSignStr).getAsJsonObject();
        String appid = localSign.get("webankAppId").getAsString();
        String version = localSign.get("version").getAsString();
        String nonce = localSign.get("nonce").getAsString();
        String userId = localSign.get("userId").getAsString();
        String sign = localSign.get("sign").getAsString();
        String orderNo = localSign.get("order").getAsString();

        Bundle bundle = new Bundle();

        WbCloudOcrSDK.InputData inputData = new WbCloudOcrSDK.InputData(orderNo, appid, version, nonce, userId, sign,
                "ip=xxx.xxx.xxx.xxx",
                "lgt=xxx,xxx;lat=xxx.xxx");
        bundle.putSerializable("inputData", inputData);
        bundle.putLong("scan_time", 20000);
        bundle.putString("ocr_flag", "1");
        wbCloudOcrSDK.init(MainApplication.mContext, bundle, new WbCloudOcrSDK.OcrLoginListener() {
            @Override
            public void onLoginSuccess() {
                //调用SDK拍摄入口方法
                wbCloudOcrSDK.startActivityForOcr(MainApplication.mContext, new WbCloudOcrSDK.IDCardScanResultListener() {
                    @Override
                    public void onFinish(String resultCode, String resultMsg) {
                        if ("0".equals(resultCode)){
                            EXBankCardResult bankCardResult = wbCloudOcrSDK.getBankCardResult();
                            String cardNum = bankCardResult.bankcardNo;//卡号（数字）

                            Bitmap bankcardNoPhoto = bankCardResult.bankcardNoPhoto;
                            // The name is the current time in milliseconds plus .jpg under the app
                            // files directory, so each scan writes a new file rather than
                            // overwriting the last one.
                            String cardImg = MainApplication.mContext.getFilesDir().getPath() + "/" + System.currentTimeMillis() + ".jpg";
                            // 保存数据
                            try {
                                File myCaptureFile = new File(cardImg);
                                if (!myCaptureFile.exists()) {
                                    File parent = myCaptureFile.getParentFile();
                                    if (!parent.exists()) {
                                        //如果父类文件夹不存在
                                        parent.mkdirs();
                                    }
                                    //文件夹存在之后文件也可能不存在
                                    myCaptureFile.createNewFile();
                                }
                                FileOutputStream fos = new FileOutputStream(myCaptureFile);
                                // JPEG at quality 100; the stream is flushed and closed before the
                                // path is sent, so JS reads a complete file.
                                bankcardNoPhoto.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                fos.flush();
                                fos.close();

                                // cardImg is never empty at this point, so only an empty or null
                                // card number keeps the callback from firing.
                                if (!TextUtils.isEmpty(cardNum) && !TextUtils.isEmpty(cardImg)){
                                    JsonObject returnInfo = new JsonObject();
                                    returnInfo.addProperty("imgPath","file://"+cardImg);
                                    returnInfo.addProperty("cardNum",cardNum);
                                    Log.e("carinfo", "cardImg:"+cardImg);
                                    //回调给RN 银行卡路径和银行卡号
                                    callback.invoke(returnInfo.toString());
                                }
                            } catch (IOException e) {
                                Log.e("tag", "saveBitmap: " + e.getMessage());
                            }
                        }
                    }
                }, WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeBankSide);
            }

            @Override
            public void onLoginFailed(String errorCode, String errorMsg) {
                Log.e("ocrInfo", "s:" + errorCode+"/n s1:"+errorMsg);
            }
        });
    }

    /**
     * Hands a pending payload to JS once and then clears it, so a second call gets nothing; with
     * no payload set the callback is not invoked at all.
     */
    @ReactMethod
    public void getWakeUpPayload(final Callback callback){
        try {
            if(payload!=null) {
                callback.invoke(payload);
                payload = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void clearWakeUpPayload() {
        // Drops a pending payload without delivering it.
        NativeCommon.payload = null;
    }

    /**
     * Public and static, so it can be set without a module instance and is shared by every
     * instance.
     */
    public static WritableMap payload;

    /**
     * Stores the callback, then asks MainActivity to start verification; the result comes back
     * later through onFaceIdSuccess. If the current activity is not a MainActivity nothing starts,
     * and the callback stays stored until a later call replaces it.
     */
    @ReactMethod
    public void startFaceIdVerify(String token, Callback callback) {
        faceIdCallback = callback;
        Activity currentActivity = getCurrentActivity();

        if (currentActivity instanceof MainActivity) {
            ((MainActivity) currentActivity).openTencentAuth(token);
        }
    }

    /**
     * Same pattern as startFaceIdVerify: type is passed through to MainActivity, and the result
     * comes back through onOCRSuccess.
     */
    @ReactMethod
    public void startIdCardOcr(String type, Callback callback) {
        this.callback = callback;
        Activity currentActivity = getCurrentActivity();

        if (currentActivity instanceof MainActivity) {
            ((MainActivity) currentActivity).startOcrDemo(type);
        }
    }


    @ReactMethod
    public void startBHActivity() {
        getCurrentActivity().startActivity(new Intent(getCurrentActivity(), BHActivity.class));
    }

    /**
     * Finishes the current activity and then kills the whole app process, so no native code after
     * this call runs.
     */
    @ReactMethod
    public void killTreasure() {
        getCurrentActivity().finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Runs on the main thread. The stored callback is not cleared afterwards, so it stays set
     * until startIdCardOcr replaces it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOCRSuccess(OCREvent ocrEvent) {
        if (callback != null) {
            callback.invoke(ocrEvent.result);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFaceIdSuccess(FaceIdEvent faceIdEvent) {
        if (faceIdCallback != null) {
            faceIdCallback.invoke(faceIdEvent.result);
        }
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        EventBus.getDefault().unregister(this);
    }

    @ReactMethod
    public void getDeviceIMEI(Callback callback) {
        TelephonyManager tm = (TelephonyManager) getCurrentActivity().getSystemService(Context.TELEPHONY_SERVICE);

        if (ActivityCompat.checkSelfPermission(
                getCurrentActivity(),
                Manifest.permission.READ_PHONE_STATE
        ) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        callback.invoke(tm.getDeviceId());
    }
    @ReactMethod
    public  void getWifiAddress(Callback callback){
        WifiManager wm = (WifiManager)getCurrentActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        //返回WiFi连接相关的信息。
        WifiInfo wifiinfo = wm.getConnectionInfo();
        callback.invoke(wifiinfo==null?"NULL":wifiinfo.getBSSID());

    }

    @ReactMethod
    public  void getWifiSSID(Callback callback ){
        WifiManager wm = (WifiManager)getCurrentActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        //返回WiFi连接相关的信息。
        WifiInfo wifiinfo = wm.getConnectionInfo();
        callback.invoke(wifiinfo==null?"NULL":wifiinfo.getSSID());


    }
    @ReactMethod
    public  void getDeviceInfo(Callback callback){
        WifiManager wm = (WifiManager)getCurrentActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        //返回WiFi连接相关的信息。
        WifiInfo wifiinfo = wm.getConnectionInfo();
        // getSSID wraps the name in double quotes; they are stripped here.
        String ssid=wifiinfo==null?"NULL":wifiinfo.getSSID().replace("\"","");
        String deviceId="";
        String mac=wifiinfo==null?"NULL":wifiinfo.getBSSID();
        String wifiMac=getMacAddr();
        TelephonyManager tm = (TelephonyManager) getCurrentActivity().getSystemService(Context.TELEPHONY_SERVICE);
        if (ActivityCompat.checkSelfPermission(
                getCurrentActivity(),
                Manifest.permission.READ_PHONE_STATE
        ) == PackageManager.PERMISSION_GRANTED) {
            deviceId=tm.getDeviceId();
        };
        // JSON is assembled by string concatenation, with the SSID escaped as a JSON string; IMEI
        // is an empty string when permission is missing.
        String json="{\"wifiSSID\":"+new JsonPrimitive(ssid)+",\"macAddress\":\""+wifiMac+"\",\"wifiMacAddress\":\""+mac+"\",\"IMEI\":\""+deviceId+"\"}";
        callback.invoke(json);

    }



    /**
     * Below Android M the MAC is read from WifiInfo. From M on, the method looks for the interface
     * named wlan0 (case-insensitive) and formats its hardware address. It returns "" when that
     * interface reports no address, and the fixed 02:00:00:00:00:00 when there is no wlan0 or the
     * lookup throws.
     */
    public String getMacAddr() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            WifiManager wm = (WifiManager)getCurrentActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            //返回WiFi连接相关的信息。
            WifiInfo wifiinfo = wm.getConnectionInfo();
            return wifiinfo.getMacAddress();
        }else {
            try {
                List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (NetworkInterface nif : all) {
                    if (!nif.getName().equalsIgnoreCase("wlan0")) continue;
                    byte[] mac = nif.getHardwareAddress();
                    if (mac == null) {
                        return "";
                    }
                    StringBuilder buf = new StringBuilder();
                    for (byte aMac : mac) {
                        // Each byte becomes two upper-case hex digits plus a colon; a negative
                        // byte prints as its unsigned value, so -1 gives FF and {0x1A,-1} builds
                        // "1A:FF:".
                        buf.append(String.format("%02X:", aMac));
                    }
                    if (buf.length() > 0) {
                        // Removes the trailing colon left by the loop, turning "1A:FF:" into
                        // "1A:FF".
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    return buf.toString();
                }
            } catch (Exception ignored) {
            }
            return "02:00:00:00:00:00";
        }
    }

}
