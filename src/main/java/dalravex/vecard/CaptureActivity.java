/*
 * Runs a landscape camera screen that previews through a SurfaceView, passes frames to
 * CaptureActivityHandler for recognition, and reports outcomes through the shared VEManager
 * singleton. onCreate probes the camera and puts either VEManager's custom view or a
 * ViewfinderView over the preview. It also warns when the engine dictionary is not initialised.
 * onResume and didFinishPhotoRec open the camera once a surface exists, while onPause and
 * onPhotoBtnClickVE stop the handler and close the camera. The bPhotoReco flag keeps the preview
 * closed while a chosen photo is recognised. Decoded cards, the back key and the error dialogs set
 * VEManager's success flag.
 */
package dalravex.vecard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import dalravex.engine.EngineManager;
import dalravex.exocrengine.DictManager;
import dalravex.exocrengine.EXVECardResult;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Opens the camera and scans vehicle cards on a background thread, drawing a
 * viewfinder over the preview.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback {

	@SuppressWarnings("unused")
	private static final String TAG = CaptureActivity.class.getSimpleName();
	private float flashNum = 5f;

	/**
	 * Static counter that hands out request codes; REQUEST_DATA_ENTRY takes 10 and leaves the
	 * counter at 11.
	 */
	private static int uniqueOMatic = 10;
	private static final int REQUEST_DATA_ENTRY = uniqueOMatic++;
	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * True between surfaceCreated and surfaceDestroyed; it tells onResume whether it can open the
	 * camera at once or must wait for the callback.
	 */
	private boolean hasSurface;
	/**
	 * Result of hardwareSupportCheck in onCreate; when false, no viewfinder, preview or sensor is
	 * set up, and a popup closes the screen instead.
	 */
	private boolean bCamera;
	private MediaPlayer mediaPlayer;
	private TextView txtResult;
	private boolean playBeep;
	private boolean vibrate;
	private Button photoBtn;
    private VEPhoto vePhoto;
    private VEManager manager;
    
    boolean bLight;
	private int time;
	private Bitmap logo;
    /**
     * Set while a chosen photo is being recognised; onResume and surfaceCreated skip opening the
     * camera until didFinishPhotoRec clears it.
     */
    private boolean bPhotoReco;
    
    
    private PopupWindow popupWindow;
	private FrameLayout mainLayout;
    private View view;
	private static final float BEEP_VOLUME = 0.10f;
	private static final long VIBRATE_DURATION = 200L;
    private SensorManager sensorManager;
    /**
     * Armed in onCreate only when auto flash is on and a camera exists; the first dark reading
     * disarms it.
     */
    private boolean first = false;
	private SensorEventListener listener = new SensorEventListener() {

		@Override
		public void onSensorChanged(SensorEvent sensorEvent) {
			// For a light sensor, values[0] is the ambient level in lux.
			float value = sensorEvent.values[0];
	
            
			// Lux readings at or below flashNum (5) switch the torch on, but only once per
			// onCreate, since first is cleared here and set again only in onCreate. When a custom overlay view is present, the reading is passed to
			// VEManager instead and the torch is left alone.
			if(value <= flashNum) {
				if(first && (VEManager.getInstance().getView() == null))
				{
					first = false;
			        viewfinderView.setbLight(true);
					CameraManager.get().enableFlashlight();
				}
			}
			// With a custom overlay, every reading, dark or not, is forwarded to VEManager.
			if(VEManager.getInstance().getView() != null){
				VEManager.getInstance().onLightChanged(value);
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}
	};
    public int MY_SCAN_REQUEST_CODE_VE = 103;

    /**
     * Last distinct result seen by CheckIsEqual; null means the next result counts as new.
     */
    private EXVECardResult cardlast = null;
    /**
     * Set by DecodeHandler through SetRecoResult before it posts the success message.
     */
    private EXVECardResult cardRest = null;

    /**
     * Handles only MSG_POPUP, which onCreate posts when no camera was found; the popup's OK button
     * marks the scan unsuccessful and closes the screen.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            if(msg.what == MSG_POPUP){
            	int popupId = ViewUtil.getResourseIdByName(VEManager.getInstance().getPackageName(), "layout", "popupview");
            	View popupView = getLayoutInflater().inflate(popupId,null);
            	
            	int okButtonId = ViewUtil.getResourseIdByName(VEManager.getInstance().getPackageName(), "id", "okButton");
                Button ok_btn = popupView.findViewById(okButtonId);
                ok_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						popupWindow.dismiss();
						manager.setSuccess(false);
						finish();
					}
				});
                // The last argument makes the popup focusable, so it takes input ahead of the
                // activity.
                popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
                
                popupWindow.setTouchable(true);
                
            	int previewId = ViewUtil.getResourseIdByName(VEManager.getInstance().getPackageName(), "id", "VEpreview_view");
                popupWindow.showAtLocation((View) findViewById(previewId), Gravity.CENTER, 0, 0);
                
            }
        }
    };
    
    public void SetRecoResult(EXVECardResult result){
        cardRest = result;
    }
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

        // Fills the package name only when none is set, so a name set earlier by the caller is
        // kept; every resource lookup by name below depends on it.
        if(VEManager.getInstance().getPackageName() == null){
			VEManager.getInstance().setPackageName(this.getApplicationContext().getPackageName());
		}
		manager = VEManager.getInstance();
		manager.setmContext(this);
   
		// The probe runs before CameraManager.init; it opens and releases the camera, so later
		// openDriver calls can take it.
		bCamera = hardwareSupportCheck();
		CameraManager.init(getApplication());
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}

		
		int layoutId = ViewUtil.getResourseIdByName(VEManager.getInstance().getPackageName(), "layout", "vepreview");
		setContentView(layoutId);
		// The light sensor is fetched only when auto flash is enabled and a camera exists;
		// otherwise sensorManager stays null, which each register and unregister call checks.
		if(VEManager.getInstance().isAutoFlash() && bCamera){
	        // onResume registers the light sensor
	        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
   		    first = true;
   	     }
		// Reads the engine date from the SDK version string and may show an expiry notice before
		// the preview starts.
		checkVersion();
		if(bCamera)
		{
			// The ViewfinderView is built even when a custom view replaces it on screen, because
			// setActivity, setLogo and drawViewfinder still reach it.
			viewfinderView = new ViewfinderView(this, null);
			viewfinderView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			mainLayout = findViewById(ViewUtil.getResourseIdByName(VEManager.getInstance().getPackageName(), "id", "fl_id"));
			view = VEManager.getInstance().getView();
            // A custom view from VEManager takes the place of the built-in viewfinder; only one of
            // the two is added to fl_id.
            if(view != null){
            	view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            	mainLayout.addView(view);
            }
            else{
            	mainLayout.addView(viewfinderView);
            }
			

			this.viewfinderView.setActivity(this);
			hasSurface = false;
			time = 0;
			
			logo = BitmapFactory.decodeResource(this.getResources(),ViewUtil.getResourseIdByName(VEManager.getInstance().getPackageName(), "drawable", "yidaoboshi"));
			viewfinderView.setLogo(logo);

			bPhotoReco = false;
			bLight = false;
		    // If the engine dictionary is not initialised, a non-cancellable dialog leaves only
		    // the button that reports failure and finishes.
		    if(!DictManager.hasInit()){
				   AlertDialog.Builder builder = new AlertDialog.Builder(this);
				   builder.setTitle("提示");
				   builder.setMessage("识别核心初始化失败，请检查授权并重试");
				   builder.setCancelable(false);
				   builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						manager.setSuccess(false);
						finish();
					}
					});	
				   AlertDialog alert = builder.create();
		  	       alert.show();
			}
		}
		else{
			// Without a camera, the popup is posted 100 ms later rather than shown here, so the
			// anchor view from setContentView is attached when showAtLocation runs.
			Runnable task = new Runnable() {

				@Override
				public void run() {
					mHandler.obtainMessage(MSG_POPUP).sendToTarget();
				}
			};
			mHandler.postDelayed(task,100);

	
		}
	}
    /**
     * Request code matched in onActivityResult to route a picked photo to VEPhoto.
     */
    public static final int PHOTO_VE = 4134;
	public final static int VE_RETURN_RESULT = 250;
	public final static String EXTRA_SCAN_RESULT = "dalravex.vecard.scanResult";
	public final static String VE_RECO_RESULT = "dalravex.vecard.recoResult";
	public final static String VE_FINAL_RESULT = "dalravex.vecard.finalResult";
	public final static String VE_EDITED = "dalravex.vecard.edited";
	final static private int MSG_POPUP = 1001;

	/**
	 * Takes the second ';'-separated field of the SDK version string and reads its characters 5 to
	 * 14 as a yyyy-MM-dd date. If that expiry lies at least 47304000000 ms ahead,
	 * VEManager.setReal(true) is called. Otherwise a cancellable notice appears once the expiry is
	 * seven days away or less.
	 */
	private void checkVersion(){
		String version = EngineManager.getInstance().getSDKVersion();
		Log.i("version","version:"+version.split(";")[1].substring(5,15));

		String time3 = version.split(";")[1].substring(5,15);
		Date expired = null,now = null;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			expired = format.parse(time3);
			now = new Date();
		} catch (ParseException e1) {
			e1.printStackTrace();
		}

        if(expired.getTime() - now.getTime() >= 47304000000L){
        	VEManager.getInstance().setReal(true);
		}else{
			Date dateTime;
			try {
				dateTime = format.parse("");
				long min = Math.min(expired.getTime(), dateTime.getTime());
				Date tmp = new Date(min);
				// 1000*60*60*24*7 is seven days in milliseconds, 604800000, which still fits in an
				// int.
				if (min- now.getTime() <= 1000*60*60*24*7) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("提示："+"\n");
					builder.setMessage("测试版将于"+format.format(tmp)+"过期");
					builder.setCancelable(true);
					builder.create().show();
				}
			} catch (ParseException e) {
				long min = expired.getTime();
				Date tmp = new Date(min);
				if (min- now.getTime() <= 1000*60*60*24*7) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("提示："+"\n");
					builder.setMessage("测试版将于"+format.format(tmp)+"过期");
					builder.setCancelable(true);
					builder.create().show();
				}
			}

		}
	}
	/**
	 * Opens the default camera only to test it. A RuntimeException or a null return gives false,
	 * and a successful open is released at once so the camera is free again.
	 */
	public static boolean hardwareSupportCheck()  //检测摄像头是否可用，返回检测结果
	{
		Camera mCamera = null;  //定义一个摄像头实例
		boolean mIsCamera = false;  //定义一个检测摄像头的属性
		try{
			mCamera = Camera.open();  //检测是否开启摄像头服务定义为摄像头实例
			mIsCamera = true;  //检测是否开启摄像头服务
		}catch(RuntimeException e)
		{
			mIsCamera = false;
		}
		if(mCamera == null)  //当摄像头实例为空的时候
			return false;
		if(mIsCamera)  //当摄像头实例不为空的时候
			mCamera.release();  //关闭摄像头服务，释放资源
		return mIsCamera; //返回检测的结果
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Skipped without a camera or while a photo is being recognised; didFinishPhotoRec repeats
		// this setup when photo mode ends.
		if (bCamera && !bPhotoReco)
		{
			SurfaceView surfaceView = findViewById(ViewUtil.getResourseIdByName(VEManager.getInstance().getPackageName(), "id", "VEpreview_view"));
			SurfaceHolder surfaceHolder = surfaceView.getHolder();
			if (hasSurface) {
				// The activity was paused but not stopped, so the surface still
				// exists. Therefore
				// surfaceCreated() won't be called, so init the camera here.
				initCamera(surfaceHolder);
			} else {
				// Install the callback and wait for surfaceCreated() to init the
				// camera.
				surfaceHolder.addCallback(this);
				// Camera preview needs the push-buffer type on older Android versions; newer ones
				// ignore it.
				surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			}

			// Beeping is decided again on every resume: only the normal ringer mode allows it, so
			// silent or vibrate mode turns it off.
			playBeep = true;
			AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
			if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
				playBeep = false;
			}
			initBeepSound();
			vibrate = true;
			// Fastest delay, so darkness is noticed quickly; onPause unregisters it.
			if(sensorManager != null)
				sensorManager.registerListener(listener, sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT), SensorManager.SENSOR_DELAY_FASTEST);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// The handler is stopped and dropped before the camera closes, so initCamera builds a
		// fresh one on the next resume.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
		if(sensorManager != null)
			sensorManager.unregisterListener(listener);
	}

	/**
	 * If the camera cannot be opened, a dialog lets the user report failure and finish, and no
	 * handler is created. An existing handler is kept, so repeated calls never start a second one.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException | RuntimeException e) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("摄像头获取失败");
			builder.setMessage("请重试");
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					manager.setSuccess(false);
					finish();
				}
			});
			builder.setCancelable(true);
			builder.create().show();
			return;
		}
		if (handler == null) {
			handler = new CaptureActivityHandler(this);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Only the first surface outside photo mode opens the camera here; onResume handles a
		// surface that survived a pause.
		if (!hasSurface && !bPhotoReco) {
			hasSurface = true;
			initCamera(holder);
			return;
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Cleared so the next onResume waits for surfaceCreated instead of opening the camera on a
		// destroyed surface.
		hasSurface = false;
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}
    /**
     * Static, so the last full card image outlives this activity; handleDecode recycles the
     * previous bitmap before replacing it.
     */
    public static Bitmap VECardFullImage;

	/**
	 * A null result returns at once without touching manager state. Otherwise the new card image
	 * replaces the old one, the result is stored on VEManager, and VEManager is told a card was
	 * detected. The activity does not finish here.
	 */
	public void handleDecode(EXVECardResult result) {
        if(result == null)
			return;
        if(VECardFullImage != null && !VECardFullImage.isRecycled()) {
			VECardFullImage.recycle();
		}
		VECardFullImage = result.stdCardIm;
		manager.setSuccess(true);
		manager.setResult(result);
		manager.onCardDectected();
	}

	/**
	 * Plays beep sound and vibrates the device, if the corresponding settings
	 * are enabled.
	 */
	private void playBeepSoundAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	/**
	 * Rewinds after each play so the next start() beeps from the beginning.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.seekTo(0);
		}
	};

	/**
	 * Prepares the beep sound player if beeping is enabled and no player exists yet.
	 */
	private void initBeepSound() {
		// Runs on every resume but builds the player only once, and never while beeping is off. If
		// the raw resource cannot be loaded, the player is set to null, and
		// playBeepSoundAndVibrate then only vibrates.
		if (playBeep && mediaPlayer == null) {
			// Play the beep on the music stream.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(ViewUtil.getResourseIdByName(VEManager.getInstance().getPackageName(), "raw", "beep"));
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}
	
	/**
	 * A result counts as a repeat only when all ten listed text fields equal those of cardlast.
	 * The first result, or any differing one, is stored as the new cardlast and reported as
	 * different, so two identical results in a row are needed for true.
	 */
	public boolean CheckIsEqual(EXVECardResult ve)//false is first get or different
	{
		if(cardlast == null)//first time
		{
			cardlast = ve;
			return false;
		}
		if(cardlast.szPlateNo.equals(ve.szPlateNo)&&
				cardlast.szVehicleType.equals(ve.szVehicleType)&&
				cardlast.szOwner.equals(ve.szOwner)&&
				cardlast.szAddress.equals(ve.szAddress)&&
				cardlast.szModel.equals(ve.szModel)&&
				cardlast.szUseCharacter.equals(ve.szUseCharacter)&&
				cardlast.szEngineNo.equals(ve.szEngineNo)&&
				cardlast.szVIN.equals(ve.szVIN)&&
				cardlast.szRegisterDate.equals(ve.szRegisterDate)&&
				cardlast.szIssueDate.equals(ve.szIssueDate)
                )
		{
			return true;
		}
		else{
			cardlast = ve;
			return false;
		}
	}

	public Camera.ShutterCallback getShutterCallback() {
		return shutterCallback;
	}

	/**
	 * Plays the system click sound effect when the camera takes a picture.
	 */
	private final Camera.ShutterCallback shutterCallback
			= new Camera.ShutterCallback() {
		public void onShutter() {
			AudioManager mgr = (AudioManager) getSystemService(AUDIO_SERVICE);
			mgr.playSoundEffect(AudioManager.FLAG_PLAY_SOUND);
		}

	};

	public void OnShotBtnClick(View view) {
		handleDecode(null);
		if (handler != null)
			handler.takePicture();
	}

	private final String RESOURCEFILEPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/exidcard/";
	private final String DICTPATH = "/data/data/com.exidcard";

	/**
	 * Switches to recognising a chosen photo. The sensor is stopped, VEManager is flagged for
	 * photo mode, decoding is stopped and the camera is closed before VEPhoto.openPhoto runs.
	 * bPhotoReco keeps onResume from reopening the camera when the picker returns.
	 */
	public void onPhotoBtnClickVE() {
		if(sensorManager != null)
		   sensorManager.unregisterListener(listener);
		  manager.setPhoto(true);
		  bPhotoReco = true;
		  if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
        Log.d(TAG, "VE photo");
		vePhoto = new VEPhoto(this);
		vePhoto.openPhoto();
	}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
		    // Only RESULT_OK for PHOTO_VE passes data to VEPhoto; a cancellation for any request
		    // brings the live preview back.
		    if (resultCode == RESULT_OK) {
				if (requestCode == PHOTO_VE) {
					Log.d(TAG, "VE received data");
					vePhoto.photoRec(data);
				}
			}else if(resultCode == RESULT_CANCELED){
		    	didFinishPhotoRec();
			}
		}

		/**
		 * Ends photo mode and restarts the camera, beep setup and light sensor the same way
		 * onResume does.
		 */
		public void didFinishPhotoRec(){

			bPhotoReco = false;
			SurfaceView surfaceView = findViewById(ViewUtil.getResourseIdByName(VEManager.getInstance().getPackageName(), "id", "VEpreview_view"));
			SurfaceHolder surfaceHolder = surfaceView.getHolder();
			if (hasSurface) {
				// The activity was paused but not stopped, so the surface still
				// exists. Therefore
				// surfaceCreated() won't be called, so init the camera here.
				initCamera(surfaceHolder);
			} else {
				// Install the callback and wait for surfaceCreated() to init the
				// camera.
				surfaceHolder.addCallback(this);
				surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			}

			playBeep = true;
			AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
			if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
				playBeep = false;
			}
			initBeepSound();
			vibrate = true;
			if(sensorManager != null)
				sensorManager.registerListener(listener, sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT), SensorManager.SENSOR_DELAY_FASTEST);
		}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		{
			try{
				// Below Ice Cream Sandwich, touches are never handled here.
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
				   return false;

				if(bCamera) {
					float x = event.getX();
					float y = event.getY();
					Point point = CameraManager.get().getResolution();
					if (event.getAction() == MotionEvent.ACTION_UP) {
						// Integer maths: at a 1280x720 resolution the top-right zone is x > 1024
						// and y < 180. An ACTION_UP there is left unhandled; any other lift resets
						// duplicate checking and restarts autofocus.
						if (x > point.x * 8 / 10 && y < point.y / 4)
							return false;
						else {
							handleDecode(null);
							cardlast = null;//reset comparation

							if (handler != null)
								handler.restartAutoFocus();
						}
						return true;
					}
				}
			}catch (NullPointerException e){
				return false;
			}
			return false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(sensorManager != null)
			sensorManager.unregisterListener(listener);
		if(mediaPlayer != null)
			mediaPlayer.release();
		// The custom view belongs to VEManager and may be added to a later layout; a view that
		// still has a parent cannot be added to another, so it is detached here.
		if(view != null)
			mainLayout.removeView(view);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back stores an empty result and failure on VEManager before finishing; the key event
			// still goes to the superclass.
			EXVECardResult result = new EXVECardResult();

			manager.setSuccess(false);
			manager.setResult(result);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
