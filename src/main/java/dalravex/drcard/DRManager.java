/*
 * Process-wide singleton that links a host app to CaptureActivity: it holds display settings, the
 * latest card result and success flag, and the host's DataCallBack. recognize checks the camera
 * and starts the activity, which registers itself through setmContext; the activity then reports
 * each card through setResult, setSuccess and onCardDectected. Callers of openPhoto, stopRecognize
 * and onCardDectected rely on that registered activity.
 */
package dalravex.drcard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.View;

import dalravex.engine.DataCallBack;
import dalravex.engine.ViewEvent;
import dalravex.exocrengine.EXDRCardResult;

 class DRManager {
	/**
	 * Static, so setResult and getResult share one value across the holder class and the instance.
	 */
	private static EXDRCardResult result;
	private DRManager() {
		result = new EXDRCardResult();
	}
	
	/**
	 * The holder class creates the instance on first getInstance call, with class loading making
	 * that thread-safe.
	 */
	private static class LazyHolder {
		private static DRManager INSTANCE = new DRManager();
	}
	
	public static DRManager getInstance() {
		return LazyHolder.INSTANCE;
	}
	
	private CaptureActivity activity;
	private DataCallBack callBack;
	private boolean isPhoto = false;
	private String packageName = null;
	private boolean real = false;
	private boolean autoFlash = true;
	private boolean success = true;
	private boolean mShowLogo = true;
	private boolean mShowPhoto = true;
	private int scanFrameColor = 0xff1a6cc7;
	private String tipText = "请将驾驶证放平，尽量充满屏幕";
	private int tipColor = 0xff1a6cc7;
	private int tipTextSize = 24;
	private Context mContext;
	private View mView;
	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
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
	
	/**
	 * 设置界面上扫描框的颜色
	 */
	public void setScanFrameColor(int scanFrameColor) {
		this.scanFrameColor = scanFrameColor;
	}
	
	/**
	 * 设置是否显示logo图标
	 * 
	 */
	public void setShowLogo(boolean showLogo) {
		this.mShowLogo = showLogo;
	}
	public void setShowPhoto(boolean showPhoto) {
		this.mShowPhoto = showPhoto;
	}
	/**
	 * 用于设置用户界面上的提示文字
	 */
	public void setTipText(String tipText) {
		this.tipText = tipText;
	}
	
	public void setTipTextColor(int color) {
		this.tipColor = color;
	}
	
	public void setTipTextSize(int size) {
		this.tipTextSize = size;
	}
	/**
	 * 是否显示logo图标
	 */
	
	boolean ismShowLogo() {
		return mShowLogo;
	}
	boolean ismShowPhoto() {
		return mShowPhoto;
	}
	
	int getScanFrameColor() {
		// Forces full opacity: a colour given as 0x1a6cc7 is returned as 0xff1a6cc7.
		return 0xff000000 | scanFrameColor;
	}
	
	 String getTipText() {
		return tipText;
	}
	 int getTipColor() {
		return 0xff000000 | tipColor;
	}
	 int getTipTextSize() {
		return tipTextSize;
	}

	boolean isSuccess() {
		return success;
	}
	void setSuccess(boolean success) {
		this.success = success;
	}

	public EXDRCardResult getResult() {
		return result;
	}

	void setResult(EXDRCardResult result) {
		DRManager.result = result;
	}

	/**
	 * The callback is stored before the check so a camera failure can report through
	 * onCameraDenied.
	 */
	public void recognize(DataCallBack callBack, Context context) {
		this.callBack = callBack;
		if (hardwareSupportCheck()) {
			Intent intent = new Intent(context, CaptureActivity.class);
			context.startActivity(intent);
		} else {
			this.callBack.onCameraDenied();
		}
	}
	
	/**
	 * 更新状态
	 */
	void onCardDectected() {
		// 实时识别
		if (this.callBack instanceof ViewEvent && !isPhoto ) {
			// A ViewEvent callback in live mode gets each result and scanning continues with a
			// fresh autofocus.
			callBack.onCardDetected(success);
			((CaptureActivityHandler) activity.getHandler()).restartAutoFocus();
		} else {
			// Otherwise the activity finishes and the callback gets one final result, after which
			// the result, success flag and photo mode are cleared for the next run.
			stopRecognize();
			this.callBack.onCardDetected(success);
			result = null;
			success = false;
			isPhoto = false;
		}
	}
	
	/**
	 * Unlike CaptureActivity's check, this also writes the parameters back and treats any
	 * exception as no camera; an opened camera is always released.
	 */
	public static boolean hardwareSupportCheck() {
	    Camera camera = null;
	    boolean result;
	    try {
	        camera = Camera.open();
	        camera.setParameters(camera.getParameters());
	        result = true;
	    } catch (Exception e) {
	        result = false;
	    }
	    if (camera == null) {
	        return false;
	    }
	    camera.release(); 
	    return result;
	}
	
	/**
	 * Light readings reach the host only when its callback is a ViewEvent.
	 */
	void onLightChanged(float lux) {
		if (this.callBack instanceof ViewEvent) {
			((ViewEvent)callBack).onLightChanged(lux);
		}
	}
	
	public void setView(View view) {
		this.mView = view;
	}

	public void openPhoto() {
		activity.onPhotoBtnClickDR();
	}

	public EXDRCardResult recPhoto(Bitmap img) {
		return new DRPhoto().photoRec(img);
	}

	public void stopRecognize() {
		activity.finish();
	}
	
	
	public void setFlash(boolean isOpen) {
		if (isOpen) {
			CameraManager.get().enableFlashlight();	
		} else {
			CameraManager.get().disableFlashlight();
		}
		
	}

	/**
	 * Keeps the activity for later calls and its application context, not the activity itself, as
	 * the context.
	 */
	void setmContext(CaptureActivity activity) {
		this.activity = activity;
		this.mContext = activity.getApplicationContext();
	}

	View getView() {
		return mView;
	}

	void setPhoto(boolean isPhoto) {
		this.isPhoto = isPhoto;
	}

}
