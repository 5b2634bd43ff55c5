/*
 * Holds one process-wide set of ID card scanning options and the state of the current scan, and
 * passes events from the capture screen to the caller's callback. Callers set options through the
 * public setters and then call recognize. recognize clears the previous result and success flag,
 * probes the camera, and either starts CaptureActivity or calls onCameraDenied. Package-private
 * getters expose the options to the rest of the package, and setmContext stores the activity that
 * later calls act on. Whether the callback is also a ViewEvent decides whether a custom view is
 * kept and whether the activity stays open after a detection.
 */
package dalravex.idcard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.View;

import dalravex.engine.DataCallBack;
import dalravex.engine.ViewEvent;
import dalravex.exocrengine.EXIDCardResult;

public class IDCardManager {

	/**
	 * The holder class is loaded, and the single instance built, only on the first getInstance
	 * call. JVM class initialisation makes that happen once, even across threads.
	 */
	private static class LazyHolder {
		private static IDCardManager INSTANCE = new IDCardManager();
	}

	public static IDCardManager getInstance() {
		return LazyHolder.INSTANCE;
	}

	/**
	 * 是否进行真伪鉴别
	 */
	private boolean real = false;

	/**
	 * 是否进行自动闪光
	 */
	private boolean autoFlash = true;

	/**
	 * 是否使用日志
	 */
	private boolean useLog = true;

	/**
	 *  扫描边框的颜色
	 */
	private int scanFrameColor = 0xFF1A6CC7;

	/**
	 * 提示文字大小
	 */
	private int tipTextSize = 24;

	/**
	 * 正确时提示信息文字
	 */
	private String tipFrontRightText = "请将身份证放在屏幕中央，正面朝上";
	
	/**
	 *	错误时提示信息文字
	 */
	private String tipFrontErrorText = "检测到身份证背面，请将正面朝上";

	/**
	 *  正确时的提示文字颜色
	 */
	private int tipRightColor = 0xFF1A6CC7;

	/**
	 *  错误时的提示文字颜色
	 */
	private int tipErrorColor = 0xFFFF0000;
	
	/**
	 *  检测模式
	 */
	
	private int scanMode = 2;
	/**
	 *  识别成功标识
	 */
	private boolean success = false;
	
	/**
	 * 是否识别身份证正面
	 */
	private boolean isFront = true;

	private DataCallBack callBack;

	private String packageName = null;

	private View mView = null;

	private Context mContext;

	private CaptureActivity activity;
	
	/**
	 * Static, so it is shared through the single instance. The constructor starts it as an empty
	 * result, recognize sets it to null and setResult replaces it. So getResult returns null
	 * between a recognize and the next setResult.
	 */
	private static EXIDCardResult result;
	
	
	public static final int ID_IMAGEMODE_LOW    = 0;	//低图
	public static final int ID_IMAGEMODE_MEDIUM = 1;	//中图
	public static final int ID_IMAGEMODE_HIGH   = 2;	//大图
	
	/**
	 * 正确时提示信息文字
	 */
	private String tipBackRightText = "请将身份证放在屏幕中央，背面朝上";
	
	/**
	 *	错误时提示信息文字
	 */
	private String tipBackErrorText = "检测到身份证正面，请将背面朝上";
	
	private boolean showLogo = true;
	
	private boolean showPhoto = true;
	
	private IDCardManager() {
		result = new EXIDCardResult();
	}

	/**
	 * @return 是否进行真伪鉴别
	 */
	boolean isReal() {
		return real;
	}

	/**
	 * @param real 是否进行真伪鉴别
	 */
	void setReal(boolean real) {
		this.real = real;
	}


	/**
	 * @return 是否进行自动闪光
	 */
	boolean isAutoFlash() {
		return autoFlash;
	}

	/**
	 * @param autoFlash 是否进行自动闪光
	 */
	public void setAutoFlash(boolean autoFlash) {
		this.autoFlash = autoFlash;
	}

	/**
	 * @return 是否输出错误信息
	 */
	boolean isUseLog() {
		return useLog;
	}

	/**
	 * @param useLog 是否输出错误信息
	 */
	public void setUseLog(boolean useLog) {
		this.useLog = useLog;
	}

	
	/**
	 * @return 扫描边框的颜色
	 */
	int getScanFrameColor() {
		// Forces the alpha byte to fully opaque, so a colour given without alpha still shows; for
		// example, setScanFrameColor(0x1A6CC7) yields 0xFF1A6CC7 here.
		return 0xFF000000 | scanFrameColor;
	}

	/**
	 * @return 提示文字大小
	 */
	int getTipTextSize() {
		return tipTextSize;
	}

	/**
	 * @return 正确时提示信息文字
	 */
	String getTipFrontRightText() {
		return tipFrontRightText;
	}
	
	/**
	 * @return 错误时提示信息文字
	 */
	String getTipFrontErrorText() {
		return tipFrontErrorText;
	}

	/**
	 * @return 正确时的提示文字颜色
	 */
	int getTipRightColor() {
		return tipRightColor;
	}

	/**
	 * @return 错误时的提示文字颜色
	 */
	int getTipErrorColor() {
		return tipErrorColor;
	}

	/**
	 * @return 正确时提示信息文字
	 */
	String getTipBackRightText() {
		return tipBackRightText;
	}
	
	/**
	 * @return 错误时提示信息文字
	 */
	String getTipBackErrorText() {
		return tipBackErrorText;
	}
	
	/**
	 * @return 识别成功标识
	 */
	boolean isSuccess() {
		return success;
	}

	
	/**
	 * @param success 识别成功标识
	 */
	void setSuccess(boolean success) {
		this.success = success;
	}

	
	/**
	 * @return 身份证照片
	 */
	boolean isShowPhoto() {
		return showPhoto;
	}
	
	/**
	 * @return 身份证logo
	 */
	boolean isShowLogo() {
		return showLogo;
	}
	
	/**
	 * @param res the result to set
	 */
	void setResult(EXIDCardResult res) {
		IDCardManager.result = res;
	}

	/**
	 * @return 是否识别身份证正面
	 */
	boolean isFront() {
		return isFront;
	}

	/**
	 * @return 检测模式
	 */
	public int getScanMode() {
		return scanMode;
	}


	/**
	 * @return 身份证包名(仅供内部使用)
	 */
	String getPackageName() {
		return packageName;
	}

	/**
	 * @return 自定义View的View对象(仅供内部使用)
	 */
	View getView() {
		return mView;
	}

	/**
	 * Probes the camera by opening it and writing back its own parameters. Any exception,
	 * including the one a null camera raises at getParameters, makes the result false. A null
	 * camera returns false before release is reached.
	 */
	public static boolean hardwareSupportCheck() {
		Camera camera = null;
		boolean ret = true;

		try {
			camera = Camera.open();
			Camera.Parameters parameters = camera.getParameters();
			camera.setParameters(parameters);
		} catch (Exception e) {
			ret = false;
		}

		if (camera == null) {
			return false;
		}

		// The opened camera is released whether or not the parameter calls succeeded.
		camera.release();

		return ret;
	}


	/**
	 * @param scanMode the mode to set
	 */
	public void setScanMode(int scanMode) {
		this.scanMode = scanMode;
	}


	/**
	 * @return the result
	 */
	public EXIDCardResult getResult() {
		return result;
	}

	/**
	 * 识别到身份证(不用在意)
	 */
	void onCardDectected() {
		// Both branches report the current success flag to the callback. A ViewEvent callback
		// keeps the capture activity open and restarts autofocus for the next detection, while any
		// other callback closes the activity first. Needs the activity stored by setmContext.
		if (callBack instanceof ViewEvent) {
			CaptureActivityHandler handler = (CaptureActivityHandler) activity.getHandler();
			handler.restartAutoFocus();
			callBack.onCardDetected(success);
		} else {
			activity.finish();
			callBack.onCardDetected(success);
		}
	}

	/**
	 * 设置包名
	 *
	 * @param packageName 包名
	 */
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * 光线变化回调(不用在意)
	 */
	void onLightChanged(float light) {
		// Light readings reach only ViewEvent callbacks; other callbacks never see them.
		if (callBack instanceof ViewEvent) {
			((ViewEvent) callBack).onLightChanged(light);
		}
	}


	/**
	 * 设置自定义View(仅供内部使用)
	 *
	 * @param view 用户View
	 */
	public void setView(View view) {
		mView = view;
	}

	/**
	 * 打开相册
	 */
	public void openPhoto() {
		// openPhoto and stopRecognize both act on the activity stored by setmContext.
		activity.onPhotoBtnClickID();
	}

	/**
	 * 识别相册照片
	 *
	 * @param bitmap 待识别的照片
	 */
	public EXIDCardResult recPhoto(Bitmap bitmap) {
		// Recognises a still image through IDPhoto and returns that result directly; it neither
		// stores it in result nor calls the callback.
		return new IDPhoto().photoRec(bitmap);
	}

	/**
	 * 结束识别
	 */
	public void stopRecognize() {
		activity.finish();
	}

	public void setFlash(boolean flash) {
		if (flash) {
			CameraManager.get().enableFlashlight();
		} else {
			CameraManager.get().disableFlashlight();
		}
	}

	/**
	 * Keeps the activity itself for finish and handler access, and its application context.
	 */
	void setmContext(CaptureActivity activity) {
		this.activity = activity;
		this.mContext = activity.getApplicationContext();
	}

	public void setScanFrameColor(int scanFrameColor) {
		this.scanFrameColor = scanFrameColor;
	}

	public void setTipTextSize(int tipTextSize) {
		this.tipTextSize = tipTextSize;
	}

	public void setTipRightColor(int tipRightColor) {
		this.tipRightColor = tipRightColor;
	}

	public void setTipErrorColor(int tipErrorColor) {
		this.tipErrorColor = tipErrorColor;
	}

	public void setFront(boolean isFront) {
		this.isFront = isFront;
	}

	public void setTipFrontRightText(String tipFrontRightText) {
		this.tipFrontRightText = tipFrontRightText;
	}

	public void setTipFrontErrorText(String tipFrontErrorText) {
		this.tipFrontErrorText = tipFrontErrorText;
	}

	public void setTipBackRightText(String tipBackRightText) {
		this.tipBackRightText = tipBackRightText;
	}

	public void setTipBackErrorText(String tipBackErrorText) {
		this.tipBackErrorText = tipBackErrorText;
	}

	public void setShowPhoto(boolean showPhoto) {
		this.showPhoto = showPhoto;
	}

	public void setShowLogo(boolean showLogo) {
		this.showLogo = showLogo;
	}


	/**
	 * The callback is stored and the result and success flag are reset before the activity starts,
	 * so a result or success from an earlier scan is not reported for this one. A view set through
	 * setView is dropped unless the callback is a ViewEvent. If the camera probe fails, only
	 * onCameraDenied is called.
	 */
	public void recognize(DataCallBack callBack,
			Context context) {
		this.callBack = callBack;
		if (!(callBack instanceof ViewEvent)) {
			mView = null;
		}
		result = null;
		success = false;
		if (hardwareSupportCheck()) {
			Intent intent = new Intent(context, CaptureActivity.class);
			// The front or back choice reaches the activity under the extra key "isFont".
			intent.putExtra("isFont", isFront);
			context.startActivity(intent);
		} else {
			callBack.onCameraDenied();
		}
	}
	
}
