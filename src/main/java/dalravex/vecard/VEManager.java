/*
 * Process-wide singleton holding the configuration and state shared by the card scanner. This
 * covers scan-frame and tip styling, the package name used to look up resources, the caller's
 * DataCallBack, the running CaptureActivity and the latest recognition result. recognize stores
 * the callback, probes the camera, and then either starts CaptureActivity or reports that the
 * camera was denied. CaptureActivity must register itself through setmContext before openPhoto,
 * stopRecognize or onCardDectected are used, since they all go through that reference.
 * onCardDectected reports to the callback. Except during live scanning with a ViewEvent callback,
 * it also closes the activity and resets the result and mode flags.
 */
package dalravex.vecard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.View;

import dalravex.engine.DataCallBack;
import dalravex.engine.ViewEvent;
import dalravex.exocrengine.EXVECardResult;

public class VEManager {
    private Context mContext;
    private boolean real = false;//是否为正面
    private boolean autoFlash = true;//是否为闪光灯自动打开
    //description相关
    private boolean isPhoto = false;//是否为照片识别
    private View mView = null;//扫描界面view
    private String packageName = null;

    private CaptureActivity activity;
    /**
     * Static, so every access sees one shared result. It starts as an empty result and becomes
     * null after a finished recognition, so callers must read it inside onCardDetected.
     */
    private static EXVECardResult result;
    private DataCallBack callBack;
    private boolean success = true;//是否成功
    private boolean showLogo = true;
    private boolean showPhoto = true;
    private int scanFrameColor = 0xff1a6cc7;//扫描框颜色
    private String tipText = "请将行驶证放平，尽量充满屏幕";//扫描框提示文字
    private int scanTipTextColor = 0xff1a6cc7;//扫描框提示文字颜色
    private int scanTipTextSize = 24;//扫描框提示文字大小

    private VEManager() {
        result = new EXVECardResult();
    }

    private static class LazyHolder {
        /**
         * Created on the first getInstance call; JVM class initialisation makes this happen once
         * even across threads.
         */
        private static VEManager INSTANCE = new VEManager();
    }

    public static VEManager getInstance() {
        return LazyHolder.INSTANCE;
    }


    boolean isReal() {
        return real;
    }

    void setReal(boolean real) {
        this.real = real;
    }

    boolean isAutoFlash() {
        return autoFlash;
    }

    public void setAutoFlash(boolean autoFlash) {
        this.autoFlash = autoFlash;
    }

    void setPhoto(boolean photo) {
        isPhoto = photo;
    }

    View getView() {
        return mView;
    }

    public String getPackageName() {
        return packageName;
    }

    boolean isSuccess() {
        return success;
    }

    void setSuccess(boolean success) {
        this.success = success;
    }

    int getScanTipTextSize() {
        return scanTipTextSize;
    }

    int getScanFrameColor() {
        // OR-ing in 0xff000000 forces full opacity, so 0x001a6cc7 becomes 0xff1a6cc7 and any
        // caller-supplied alpha is ignored.
        return scanFrameColor | 0xff000000;
    }

    String getTipText() {
        return tipText;
    }

    int getScanTipTextColor() {
        return scanTipTextColor | 0xff000000;
    }

    boolean isShowPhoto() {
        return showPhoto;
    }

    boolean isShowLogo() {
        return showLogo;
    }

    void setResult(EXVECardResult result) {
        VEManager.result = result;
    }

    /**
     * 判断硬件是否支持
     *
     * @return 支持为ture
     */
    public static boolean hardwareSupportCheck() {
        Camera camera = null;
        boolean isOpenCamera = true;
        try {
            // Camera.open returns null when there is no back-facing camera, and any exception from
            // opening or from reading and writing back the parameters also makes the result false.
            camera = Camera.open();
            Camera.Parameters mParameters = camera.getParameters();
            camera.setParameters(mParameters);
        } catch (Exception e) {
            isOpenCamera = false;
        }
        if (camera == null) {
            return false;
        }
        // Released before returning so CaptureActivity can open the camera afterwards; this also
        // happens when the parameter round-trip failed.
        camera.release();
        return isOpenCamera;
    }

    /**
     * 识别行驶证
     *
     * @param callBack 回调函数
     * @param context  启动识别的上下文活动
     */
    public void recognize(DataCallBack callBack, Context context) {
        this.callBack = callBack;
        if (hardwareSupportCheck()) {
            context.startActivity(new Intent(context, CaptureActivity.class));
        } else {
            this.callBack.onCameraDenied();
        }
    }

    void onCardDectected() {
        if (callBack instanceof ViewEvent) {
            // Live scanning with a ViewEvent callback keeps the activity open and restarts
            // autofocus for the next frame, leaving result and success as they were.
            if (isPhoto == false) {//扫描识别
                callBack.onCardDetected(success);
                ((CaptureActivityHandler) activity.getHandler()).restartAutoFocus();
            } else {
                // Photo mode finishes the activity before reporting, then clears the result and
                // resets success and photo mode for the next run.
                stopRecognize();
                callBack.onCardDetected(success);
                result = null;
                setSuccess(false);
                setPhoto(false);
            }
        } else {
            // Callbacks that are not ViewEvent always end the session the same way as photo mode.
            stopRecognize();
            callBack.onCardDetected(success);
            result = null;
            setSuccess(false);
            setPhoto(false);
        }
    }


    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public EXVECardResult getResult() {
        return result;
    }

    void onLightChanged(float lightVal) {
        // Only ViewEvent callbacks receive light readings; other callbacks get nothing.
        if (callBack instanceof ViewEvent) {
            ((ViewEvent) callBack).onLightChanged(lightVal);
        }
    }

    public void setView(View view) {
        mView = view;
    }

    public void openPhoto() {
        activity.onPhotoBtnClickVE();
    }

    /**
     * 照片识别
     *
     * @param bitmap 照片bitmap
     * @return 识别结果
     */
    public EXVECardResult recPhoto(Bitmap bitmap) {
        // Runs recognition synchronously on the caller's thread with a VEPhoto that has no
        // activity, so no dialog is shown and no callback fires.
        return new VEPhoto().photoRec(bitmap);
    }

    public void stopRecognize() {
        this.activity.finish();
    }

    public void setFlash(boolean flash) {
        if (flash) {
            CameraManager.get().enableFlashlight();
        } else {
            CameraManager.get().disableFlashlight();
        }
    }

    void setmContext(CaptureActivity context) {
        this.activity = context;
        mContext = context.getApplicationContext();
    }

    public void setShowLogo(boolean showLogo) {
        this.showLogo = showLogo;
    }

    public void setShowPhoto(boolean showPhoto) {
        this.showPhoto = showPhoto;
    }

    /**
     * 设置扫描框颜色
     *
     * @param scanFrameColor 扫描框颜色
     */
    public void setScanFrameColor(int scanFrameColor) {
        this.scanFrameColor = scanFrameColor;
    }

    /**
     * 设置扫描框提示文字
     *
     * @param tipText 扫描框提示文字
     */
    public void setTipText(String tipText) {
        this.tipText = tipText;
    }

    /**
     * 设置扫描框提示文字颜色
     *
     * @param scanTipTextColor 扫描框提示文字颜色
     */
    public void setScanTipTextColor(int scanTipTextColor) {
        this.scanTipTextColor = scanTipTextColor;
    }

    /**
     * 设置扫描框提示文字大小
     *
     * @param scanTipTextSize 扫描框提示文字大小
     */
    public void setScanTipTextSize(int scanTipTextSize) {
        this.scanTipTextSize = scanTipTextSize;
    }
}
