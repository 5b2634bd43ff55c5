// Stand-in for the WeBank cloud OCR SDK (not served here). No server and no OCR run: init
// answers login success, on the main thread, when every sign field of the InputData is present,
// else login failure; startActivityForOcr opens the consent page FaceGuideActivity in the given
// mode, and the stand-in capture screen (ui.CaptureActivity) fills getBankCardResult() and ends
// with the result listener.
package com.webank.mbank.ocr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.webank.mbank.ocr.net.EXBankCardResult;
import com.webank.mbank.ocr.ui.FaceGuideActivity;

import java.io.Serializable;

public class WbCloudOcrSDK {
    private static final WbCloudOcrSDK INSTANCE = new WbCloudOcrSDK();

    private IDCardScanResultListener idCardScanResultListener;
    private WBOCRTYPEMODE modeType;
    private EXBankCardResult bankCardResult = new EXBankCardResult();

    public static WbCloudOcrSDK getInstance() {
        return INSTANCE;
    }

    /**
     * Here init checks only that the six sign fields are non-empty (ip and gps are not looked at)
     * and posts success or failure; the WeBank SDK instead logs in to its server, so a wrong sign
     * or nonce never fails in this stub.
     */
    public void init(Context context, Bundle bundle, final OcrLoginListener listener) {
        final InputData inputData = (InputData) bundle.getSerializable("inputData");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (inputData != null && !TextUtils.isEmpty(inputData.orderNo)
                        && !TextUtils.isEmpty(inputData.appId) && !TextUtils.isEmpty(inputData.version)
                        && !TextUtils.isEmpty(inputData.nonce) && !TextUtils.isEmpty(inputData.userId)
                        && !TextUtils.isEmpty(inputData.sign)) {
                    listener.onLoginSuccess();
                } else {
                    listener.onLoginFailed("-1", "登录参数不完整");
                }
            }
        });
    }

    public void startActivityForOcr(Context context, IDCardScanResultListener listener, WBOCRTYPEMODE modeType) {
        this.idCardScanResultListener = listener;
        this.modeType = modeType;
        bankCardResult = new EXBankCardResult();
        Intent intent = new Intent(context, FaceGuideActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public IDCardScanResultListener getIDCardScanResultListener() {
        return idCardScanResultListener;
    }

    public WBOCRTYPEMODE getModeType() {
        return modeType;
    }

    public EXBankCardResult getBankCardResult() {
        return bankCardResult;
    }

    public interface OcrLoginListener {
        void onLoginSuccess();

        void onLoginFailed(String errorCode, String errorMsg);
    }

    public interface IDCardScanResultListener {
        void onFinish(String resultCode, String resultMsg);
    }

    public enum WBOCRTYPEMODE {
        WBOCRSDKTypeNormal,
        WBOCRSDKTypeFrontSide,
        WBOCRSDKTypeBackSide,
        WBOCRSDKTypeBankSide,
        WBOCRSDKTypeDriverLicenseSide,
        WBOCRSDKTypeVehicleLicenseNormal,
        WBOCRSDKTypeVehicleLicenseFrontSide,
        WBOCRSDKTypeVehicleLicenseBackSide
    }

    public static class InputData implements Serializable {
        public final String orderNo;
        public final String appId;
        public final String version;
        public final String nonce;
        public final String userId;
        public final String sign;
        public final String ip;
        public final String gps;

        public InputData(String orderNo, String appId, String version, String nonce, String userId,
                         String sign, String ip, String gps) {
            this.orderNo = orderNo;
            this.appId = appId;
            this.version = version;
            this.nonce = nonce;
            this.userId = userId;
            this.sign = sign;
            this.ip = ip;
            this.gps = gps;
        }
    }
}
