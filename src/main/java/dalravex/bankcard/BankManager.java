/*
 * Holds the bank card scanner's process-wide configuration and acts as the bridge between the
 * caller and CardRecoActivity. recognize stores the context and callback, checks the camera, and
 * starts the recognition activity. That activity registers itself through setActivity, which
 * supplies the handler that stopRecognize and setFlash post messages to. Results flow back through
 * callBackData, and the recognized card is read from the static manageCardInfo via getCardInfo. A
 * callback that also implements ViewEvent switches to a continuous mode where the preview restarts
 * after each result and overlay and brightness events go to it.
 */
package dalravex.bankcard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.io.UnsupportedEncodingException;

public class BankManager {
	
	private Context mContext = null;
	public enum supportOrientations{
		onlyPortrait,
		onlyLandscapeLeft,
		allSupport
	};
	

	/**
	 * Holder idiom: the instance is created when getInstance first touches this class, and JVM
	 * class initialization makes that one-time.
	 */
	private static class LazyHolder {
        private static BankManager INSTANE = new BankManager();
    }

    private BankManager() {
    }

    private DataCallBack mDataCallBack = null;
	private View mView = null;
	
	
	public final static int ORIENTATION_PORTRAIT = 1;
	public final static int ORIENTATION_PORTRAIT_UPSIDE_DOWN = 2;
	public final static int ORIENTATION_LANDSCAPE_LEFT = 3;
	public final static int ORIENTATION_LANDSCAPE_RIGHT = 4;
	
	/**
	 * Only forwarded when the callback passed to recognize was a ViewEvent; otherwise the
	 * brightness is dropped.
	 */
	void onLightChanged(float brightness){
		if(mViewEvent != null)
			mViewEvent.onLightChanged(brightness);
	}
	
	private boolean autoFlash = true;
	
	boolean isAutoFlash() {
		return autoFlash;
	}

	public void setAutoFlash(boolean autoFlash) {
		this.autoFlash = autoFlash;
	}
	
	public static BankManager getInstance() {
	    return LazyHolder.INSTANE;
	}
	
	private ViewEvent mViewEvent = null;
	
	private supportOrientations supportOrientation = supportOrientations.allSupport;
	
	private boolean photoRecUseOriginalImg = false;
	boolean isPhotoRecUseOriginalImg() {
		return photoRecUseOriginalImg;
	}
	public void setPhotoRecUseOriginalImg(boolean photoRecUseOriginalImg) {
		this.photoRecUseOriginalImg = photoRecUseOriginalImg;
	}
	
	private boolean useView = false;
	private boolean isPhoto = false;
	
	void setPhoto(boolean isPhoto) {
		this.isPhoto = isPhoto;
	}
	private String packageName = null;
	private boolean useLog = false;
	boolean isUseLog() {
		return useLog;
	}
	public void setUseLog(boolean useLog) {
		this.useLog = useLog;
	}

	String getPackageName() {
		return packageName;
	}
	private boolean showLogo = true;
	private boolean showPhoto = true;
	
	boolean isShowPhoto() {
		return showPhoto;
	}
	public void setShowPhoto(boolean showPhoto) {
		this.showPhoto = showPhoto;
	}
	private boolean bFilt = false;

	/**
	 * Opens the camera and writes back its own parameters to check that it can be used. The camera
	 * is released again whether or not that succeeded.
	 */
	public static boolean hardwareSupportCheck() {
		Camera camera = null;
		boolean result = true;
		try {
			camera = Camera.open();
			Camera.Parameters mParameters = camera.getParameters(); 
			camera.setParameters(mParameters);
		} catch (Exception e) {
			result = false;
		}
		
		// Camera.open returns null when there is no back-facing camera, which counts as
		// unsupported.
		if(camera == null){
			return false;
		}
		
		// Released even when setParameters threw, so the method returns false but still frees the
		// camera.
		camera.release();
		
		return result;
	}
	int getLaserColor(){
		// OR-ing in 0xFF000000 forces full opacity, so a setter value like 0x001A6CC7 is drawn as
		// 0xFF1A6CC7; the other color getters do the same.
		return laserColor | 0xFF000000;
	}
	
	String getScanTipText() {
		return scanTipText;
	}
	
	int getScanTipColor(){
		return scanTipColor | 0xFF000000;
	}
	
	
	
	int getScanFrameColor(){
		return scanFrameColor | 0xFF000000;
	}
	
	private int scanFrameColor = 0xFF1A6CC7;
	private int scanTipColor = 0xFF1A6CC7;
	private String scanTipText = "请将扫描线对准银行卡号";
	private int laserColor = 0xFF1A6CC7;
	
	private CardRecoActivity activity;
	private Handler recoHandler;
	
	private boolean success = false;
	void setSuccess(boolean success) {
		this.success = success;
	}
	private void startDeteted(){
		// Reuses the card info kept from an earlier run, creating a fresh one only when none
		// exists.
		if(manageCardInfo == null)
			manageCardInfo = new EXBankCardInfo();

		if(hardwareSupportCheck()){
			Intent intent = new Intent(mContext,CardRecoActivity.class); 
			// NEW_TASK is required because recognize may be given a non-Activity context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}else{
			// When the camera check fails, no activity is launched and the caller hears only
			// through onCameraDenied.
			mDataCallBack.onCameraDenied();
		}
	}
	
	/**
	 * Static, so the last result outlives any single recognition session until callBackData clears
	 * it.
	 */
	private static EXBankCardInfo manageCardInfo;
	void setCardInfo(EXBankCardInfo cardInfo){
		manageCardInfo = cardInfo;
	}
	void callBackData(){
		// In ViewEvent mode the preview restarts and the card info is kept for the next scan.
		// Otherwise recognition stops, and the info is cleared right after the callback, so
		// getCardInfo must be read inside onBankCardDetected.
		if(mDataCallBack instanceof ViewEvent){
			activity.restartPreview();
			mDataCallBack.onBankCardDetected(success);
		}else{
			stopRecognize();
			mDataCallBack.onBankCardDetected(success);
			manageCardInfo = null;
			setSuccess(false);
		}
	}
	
	boolean getLogo() {
		return showLogo;
	}
	boolean getFilt() {
		return bFilt;
	}
	
	public void openPhoto(){
		activity.startPhotoRec();
	}
	
	public EXBankCardInfo recPhoto(Bitmap image){
		return new BankPhoto().photoRec(image);
	}
	public void stopRecognize(){
		// Requires setActivity to have run first; codes 1002 (stop) and 1003 (flash, with the
		// boolean as payload) are handled by the activity's handler.
		Message message = recoHandler.obtainMessage(1002);
		recoHandler.sendMessage(message);
	}
	public void setFlash(boolean isOpen){
		Message message = recoHandler.obtainMessage(1003, isOpen);
		recoHandler.sendMessage(message);
	}

	void setActivity(CardRecoActivity activity) {
		this.activity = activity;
		// The handler is captured once per activity, so each new CardRecoActivity must call this
		// again.
		this.recoHandler = activity.getmHandler();
	}

	public void setView(View view){
		this.mView = view;
		// Once a custom view is set, useView stays true; no method clears it.
		this.useView = true;
	}
	
	View getView(){
		return mView;
	}
	
	Rect getRectByOrientation(int type){
		// Valid only after recognize received a ViewEvent callback, since mViewEvent is assigned
		// nowhere else.
		return mViewEvent.getRectByOrientation(type);
	}
	
	void invalideView(int type) {
		mViewEvent.invalideView(type);
	}
	
	boolean isUseView(){
		return useView;
	}
	
	public void showLogo(boolean show){
		showLogo = show;
	}
	
	public void bankFilt(boolean filt){
		bFilt = filt;
	}
	
	
	
	public void setScanFrameColor(int scanFrameColor) {
		this.scanFrameColor = scanFrameColor;
	}

	public void setLaserColor(int laserColor) {
		this.laserColor = laserColor;
	}

	
	public void setScanTipText(String scanTipText) {
		this.scanTipText = scanTipText;
	}

	
	public void setScanTipColor(int scanTipColor) {
		this.scanTipColor = scanTipColor;
	}
	
	public void setPackageName(String packageName){
		this.packageName = packageName;
	}
	
	public void recognize(DataCallBack dataCallback, Context context){
		mContext = context;
		// The callback is replaced on every call, and mViewEvent is updated only when the new
		// callback is a ViewEvent.
		mDataCallBack = dataCallback;
		if(mDataCallBack instanceof ViewEvent)
			mViewEvent = (ViewEvent)mDataCallBack;
		startDeteted();
	}
	
	
	public EXBankCardInfo getCardInfo(){

		return manageCardInfo;
	}
	
	public String getSDKVersion(){
		// The native call fills this 128-byte buffer, and status 0 means success. Any other
		// status, or a failed GB2312 decode, yields an empty string.
		byte [] versionData = new byte[128]; 
		int code = EXBankCardReco.nativeGetVersion(versionData);
		if(0 == code) {
			try {
				return new String(versionData,"GB2312");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return "";
	}
	
	
	public void setRecoSupportOrientation(supportOrientations type){
		supportOrientation = type;
	}
	
	supportOrientations getSupportOrientation(){
		return supportOrientation;
	}
	
}
