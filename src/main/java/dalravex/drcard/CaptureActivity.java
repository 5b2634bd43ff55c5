/*
 * Drives a landscape camera screen that scans driving licence cards and reports each recognition
 * to the shared DRManager singleton. onCreate binds the manager and checks the camera, the SDK
 * expiry and the recognition dictionary, then adds either the manager's custom view or a
 * ViewfinderView over the preview. onResume, or surfaceCreated once the surface exists, opens the
 * camera driver and creates a CaptureActivityHandler; onPause tears both down. Recognised cards
 * come back through handleDecode, which stores the result in DRManager and notifies it. Picking a
 * photo closes the camera and sets bPhotoReco until didFinishPhotoRec reopens it; the flags
 * hasSurface, bPhotoReco, bLight and first carry this state between callbacks.
 */
package dalravex.drcard;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import dalravex.engine.EngineManager;
import dalravex.exocrengine.DictManager;
import dalravex.exocrengine.EXDRCardResult;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This activity opens the camera and scans driving licence cards.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback {
	private static final String TAG = "CaptureActivity";

	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	private TextView txtResult;
	private boolean hasSurface;
	private boolean playBeep;
	private static final float BEEP_VOLUME = 0.10f;
	private boolean vibrate;
	private int time = 0;
	private static final long VIBRATE_DURATION = 200L;

	private Bitmap logo;

	boolean bLight = false;

	public static final String DR_RECO_RESULT = "dalravex.drcard.recoResult";
	public static final String DR_FINAL_RESULT= "dalravex.drcard.finalResult";
	public static final String DR_EDITED = "dalravex.drcard.edited";
	public static final int DR_RETURN_RESULT = 350;
	/**
	 * Static, so it outlives each activity instance; handleDecode recycles the previous bitmap
	 * before storing a new one, so holders of an older reference must not draw it afterwards.
	 */
	public static Bitmap DRCardFullImage;

	private boolean bPhotoReco = false;
	private DRPhoto drPhoto;

	/**
	 * 传感器部分
	 */
	private SensorManager sensorManager;
	/**
	 * Lux threshold at or below which the light sensor turns the flash on by itself.
	 */
	private float flashNum = 5;
	private boolean bCamera;

	/**
	 * Set only in onCreate when auto flash is enabled, and cleared on the first dark reading, so
	 * automatic flash fires once per activity.
	 */
	private boolean first = false;
	private SensorEventListener listener = new SensorEventListener() {

		@Override
		public void onSensorChanged(SensorEvent se) {
			float lux = se.values[0];//当前光照强度
			// Example: a reading of 3.0 lux is at or below 5 and turns the flash on, but only
			// while first is still true.
			if (lux <= flashNum) {
				// Auto flash applies only to the built-in viewfinder; with a custom view the host
				// decides, through the reading forwarded below.
				if (first && DRManager.getInstance().getView() == null) {
					// 将first置为false 不再接受sensor的闪光灯调节 保证只使用自动调节一次
					first = false;
					// bLight is set alongside the flash so a later OnFlashBtnClick sees it on and
					// turns it off instead of on again.
					viewfinderView.setbLight(true);
					bLight = true;
					CameraManager.get().enableFlashlight();
				}

			}

			if (DRManager.getInstance().getView() != null) {
				DRManager.getInstance().onLightChanged(lux);
			}

		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};
	private DRManager manager;
	private MediaPlayer mediaPlayer;
	private Button photoBtn;
	public int MY_SCAN_REQUEST_CODE_DR = 105;
	private final static int REQUEST_DATA_ENTRY = 10;
	private View view;

	private FrameLayout mainLayout;
	/*
	 * 异常弹出框部分
	 */
	private static final int MSG_POPUP = 1001;
	private PopupWindow popupWindow;
	private EXDRCardResult cardlast = null;
	private EXDRCardResult cardRest = null;
	public static final String EXTRA_SCAN_RESULT = "dalravex.drcard.scanResult";

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Shown when no camera is usable: a centred popup over the preview whose OK button
			// reports failure to DRManager and closes the activity.
			if (msg.what == MSG_POPUP) {
				int popupId = ViewUtil.getResourseIdByName(
						DRManager.getInstance().getPackageName(), "layout",
						"popupview");
				View view = getLayoutInflater().inflate(popupId, null);

				int okButtonId = ViewUtil.getResourseIdByName(
						DRManager.getInstance().getPackageName(), "id",
						"okButton");
				Button ok_button = view.findViewById(okButtonId);

				ok_button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
						manager.setSuccess(false);
						finish();
					}
				});
				popupWindow = new PopupWindow(view,
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, true);
				popupWindow.setTouchable(true);
				int previewId = ViewUtil.getResourseIdByName(
						DRManager.getInstance().getPackageName(), "id",
						"DRpreview_view");
				// Resource ids are looked up by name in the host package, so the layout and ids
				// named here must exist in whatever app embeds this activity.
				popupWindow.showAtLocation(
						(View) CaptureActivity.this
								.findViewById(previewId), Gravity.CENTER, 0, 0);
			}
		}

	};


	/********************************************************************
	 * 
	 * Callback when the user takes a picture.
	 */
	private final Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
		@Override
		public void onShutter() {
			AudioManager mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
			mAudioManager.playSoundEffect(AudioManager.FLAG_PLAY_SOUND);
		}
	};

	private static int uniqueOMatic = 10;

	static {
		uniqueOMatic++;
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// Falls back to this app's own package when the host did not set one; every later resource
		// lookup by name depends on it.
		if (DRManager.getInstance().getPackageName() == null) {
			DRManager.getInstance().setPackageName(
					getApplicationContext().getPackageName());
		}
		manager = DRManager.getInstance();

		// Must run before anything calls back into DRManager, since stopRecognize, openPhoto and
		// onCardDectected use the activity stored here.
		manager.setmContext(this);

		// Opens and releases the camera once to decide between the scanning UI and the error
		// popup.
		bCamera = CaptureActivity.hardwareSupportCheck();

		CameraManager.init(getApplication());
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

		}
		int layoutId = ViewUtil.getResourseIdByName(
				DRManager.getInstance().getPackageName(), "layout",
				"drpreview");
		setContentView(layoutId);

		// The sensor manager is only fetched here; onResume registers the listener and onPause and
		// onDestroy unregister it, so a null sensorManager disables auto flash entirely.
		if (DRManager.getInstance().isAutoFlash() && bCamera) {
			// onResume registers the light sensor
			sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
			first = true;
		}

		checkVersion();


		if(bCamera){

			viewfinderView = new ViewfinderView(this, null);
			ViewGroup.LayoutParams LytPas = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);

			viewfinderView.setLayoutParams(LytPas);
			int mainLayoutId = ViewUtil.getResourseIdByName(DRManager
					.getInstance().getPackageName(), "id", "fl_id");
			mainLayout = findViewById(mainLayoutId);
			// A host-supplied view replaces the viewfinder on screen, but viewfinderView is still
			// created and configured because other code reaches it through getViewfinderView.
			view = DRManager.getInstance().getView();
			if (view != null) {
				view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT));
				mainLayout.addView(view);
			} else {
				mainLayout.addView(viewfinderView);
			}

			viewfinderView.setActivity(this);
			hasSurface = false;
			time = 0;
			int logoId = ViewUtil.getResourseIdByName(DRManager
					.getInstance().getPackageName(), "drawable", "yidaoboshi");
			logo = BitmapFactory.decodeResource(getResources(), logoId);
			viewfinderView.setLogo(logo);
			bPhotoReco = false;
			bLight = false;
			// If the recognition dictionary was not initialised, a non-cancelable dialog reports
			// failure and finishes; the camera setup above has still run.
			if (!DictManager.hasInit()) {
				new AlertDialog.Builder(this)
						.setTitle("提示")
						.setMessage("识别核心初始化失败，请检查授权并重试")
						.setCancelable(false)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
														int which) {
										manager.setSuccess(false);
										finish();
									}
								}).create().show();
			}
		}else{
			Runnable popupRunnable = new Runnable() {
				@Override
				public void run() {
					Message message = mHandler.obtainMessage(MSG_POPUP);
					message.sendToTarget();
				}
			};
			// The popup is posted with a delay instead of being shown in onCreate, since
			// showAtLocation needs the preview view's window to be attached.
			mHandler.postDelayed(popupRunnable, 100);

		}

	}

	/**
	 * Reads an expiry date from the engine's SDK version string and either marks the build real in
	 * DRManager or warns when expiry is a week or less away.
	 */
	private void checkVersion() {
		EngineManager mManager = EngineManager.getInstance();
		String sdkVersion = mManager.getSDKVersion();
		// Takes the second ';'-separated field and keeps its characters 5 to 14, which the
		// formatter below parses as yyyy-MM-dd.
		Log.i("version", "version:" + sdkVersion.split(";")[1].substring(5, 15));
		String expire = sdkVersion.split(";")[1].substring(5, 15);
		String testExpire = "";

		SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyy-MM-dd");
		Date mExpire = null;
		Date mTestExpire = null;
		Date currTime = null;
		try {
			mExpire = sdFormatter.parse(expire);
			currTime = new Date();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Expiry at least 47304000000 ms after now marks the manager real and skips any warning.
		if (mExpire.getTime() - currTime.getTime() >= 47304000000L) {
			DRManager.getInstance().setReal(true);
		} else {
			// If testExpire parses, the earlier of the two dates is shown; otherwise the catch
			// branch uses the SDK expiry alone; both warn when it is within 604800000 ms, that is
			// 7 days.
			try {
				mTestExpire = sdFormatter.parse(testExpire);
				long currentExpire = Math.min(mExpire.getTime(),
						mTestExpire.getTime());
				Date showTime = new Date(currentExpire);
				if (currentExpire - currTime.getTime() <= 1000 * 60 * 60 * 24 * 7) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(this);
					dialog.setTitle("提示：\n");
					dialog.setMessage("测试版将于" + sdFormatter.format(showTime)
							+ "过期");
					dialog.setCancelable(true);
					dialog.create().show();
				}
			} catch (ParseException e) {
				long currentExpire = mExpire.getTime();
				Date showTime = new Date(currentExpire);
				if (currentExpire - currTime.getTime() <= 1000 * 60 * 60 * 24 * 7) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(this);
					dialog.setTitle("提示：\n");
					dialog.setMessage("测试版将于" + sdFormatter.format(showTime)
							+ "过期");
					dialog.setCancelable(true);
					dialog.create().show();
				}
			}
		}

	}

	/**
	 * Returns true only if Camera.open succeeds and yields a camera, which is released at once so
	 * the driver can open it later; Camera.open returns null on devices without a back camera.
	 */
	public static boolean hardwareSupportCheck() {
	    Camera camera = null;
	    boolean result;
	    try {
	        camera = Camera.open();
	        result = true;
	    } catch (RuntimeException e) {
	        result = false;
	    }
	    if (camera == null) {
	        return false;
	    }
	    if (result) {
	        camera.release(); 
	    }
	    return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 若摄像头支持

		if(bCamera){
			// While a photo is being picked the camera stays closed; didFinishPhotoRec repeats
			// these steps when picking ends.
			if (!bPhotoReco) {
				SurfaceView surfaceView = findViewById(ViewUtil
						.getResourseIdByName(DRManager.getInstance()
								.getPackageName(), "id", "DRpreview_view"));

				SurfaceHolder surfaceHolder = surfaceView.getHolder();
				if (hasSurface) {
					// The activity was paused but not stopped, so the surface still
					// exists.
					// Therefore
					// surfaceCreated() won't be called, so init the camera here.
					initCamera(surfaceHolder);
				} else {
					// Install the callback and wait for surfaceCreated() to init the
					// camera.
					surfaceHolder.addCallback(this);
					surfaceHolder
							.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
				}

				// The beep is used only in normal ringer mode, so silent and vibrate modes get no
				// sound.
				playBeep = true;
				AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
				if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
					playBeep = false;
				}
				initBeepSound();
				vibrate = true;
				// Paired with the unregister in onPause, so the sensor only reports while the
				// activity is in front.
				if (sensorManager != null)
					sensorManager.registerListener(listener, sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT), SensorManager.SENSOR_DELAY_FASTEST);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// The handler is quit and dropped before the driver closes so that initCamera builds a new
		// one on the next resume.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
		if (sensorManager != null)
			sensorManager.unregisterListener(listener);
	}

	/**
	 * Opens the camera on the given surface; on failure shows a dialog whose button reports
	 * failure and finishes, and returns without creating a handler.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException | RuntimeException ioe) {
			// The camera is busy, denied or could not be reached.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("摄像头获取失败");
			builder.setMessage("请重试");
			builder.setNegativeButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							manager.setSuccess(false);
							finish();
						}
					});
			builder.setCancelable(true);
			builder.create().show();
			return;
		}
		// Creating the handler starts the preview, which can also throw a
		// RuntimeException.
		if (handler == null) {
			handler = new CaptureActivityHandler(this);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Guards against a second open when the surface is recreated, and keeps the camera closed
		// during photo picking.
		if (!hasSurface && !bPhotoReco) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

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
	 * Stores a recognised card in DRManager and notifies it; a null result returns immediately and
	 * changes nothing.
	 */
	public void handleDecode(EXDRCardResult result) {

		if (result == null) {
			return;
		}

		if (DRCardFullImage != null && !DRCardFullImage.isRecycled())
			DRCardFullImage.recycle();
		DRCardFullImage = result.stdCardIm;
		// Success and result are set before onCardDectected because DRManager reads both when it
		// calls back the host.
		manager.setSuccess(true);
		manager.setResult(result);
		manager.onCardDectected();
	}

	/**
	 * When the beep has finished playing, rewind to queue up another one.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.seekTo(0);
		}
	};

	/**
	 * Builds the beep player once, reusing it across resumes; on IOException the player is dropped
	 * so playBeepSoundAndVibrate skips the sound.
	 */
	private void initBeepSound() {
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);
			int beepId = ViewUtil.getResourseIdByName(DRManager
					.getInstance().getPackageName(), "raw", "beep");
			AssetFileDescriptor file = getResources().openRawResourceFd(
					beepId);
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
	 * Plays the beep only if it was set up and the ringer allowed it, then vibrates for 200 ms
	 * when vibrate is set.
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

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			// Touch handling is skipped entirely below Ice Cream Sandwich.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				return false;
			}

			if(bCamera){

				float x = event.getX();
				float y = event.getY();

				Point point = CameraManager.get().getResolution();

				switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
						// Taps in the top-right corner are ignored; with a resolution of 1280x720
						// that corner is x > 1024 and y < 180, so a tap at (500, 400) restarts
						// autofocus and returns true, while (1100, 100) falls through to return
						// false.
						if (!((x > point.x * 8 / 10) && (y < point.y / 4))) {
							// 设置到为自动对焦模式

							handleDecode(null);
							cardlast = null;
							if (handler != null) {
								handler.restartAutoFocus();
							}

							return true;
						}
						break;
				}
			}
		} catch (NullPointerException e) {
			// Any null camera state during the tap, such as a missing resolution, makes the touch
			// unhandled instead of crashing.
			return false;
		}

		return false;
	}

	public void SetRecoResult(EXDRCardResult result) {
		cardRest = result;
	}

	/**
	 * Returns true only when all nine text fields match the previous call's card; the first call
	 * and any mismatch store the new card and return false, so two identical reads in a row
	 * confirm a result.
	 */
	public boolean CheckIsEqual(EXDRCardResult result) {
		if (cardlast == null) {
			cardlast = result;
			return false;
		} else if (cardlast.szName.equals(result.szName)
				&& cardlast.szSex.equals(result.szSex)
				&& cardlast.szNation.equals(result.szNation)
				&& cardlast.szCardID.equals(result.szCardID)
				&& cardlast.szAddress.equals(result.szAddress)
				&& cardlast.szBirth.equals(result.szBirth)
				&& cardlast.szIssue.equals(result.szIssue)
				&& cardlast.szClass.equals(result.szClass)
				&& cardlast.szValid.equals(result.szValid)) {
			return true;
		} else

		{
			cardlast = result;
			return false;
		}
	}

	/**
	 * Toggles the flash from bLight, which the auto flash path also updates, so the button and the
	 * sensor stay in step.
	 */
	public void OnFlashBtnClick(View v) {

		if (bLight == true) {
			CameraManager.get().disableFlashlight();
			bLight = false;
		} else {
			CameraManager.get().enableFlashlight();
			bLight = true;
		}

	}

	public void OnShotBtnClick(View v) {
		handleDecode(null);
		// handler is null after onPause or while picking a photo.
		if (handler != null)
			handler.takePicture();

	}

	/**
	 * Switches to photo recognition: stops the light sensor, tells DRManager the next result comes
	 * from a photo, and closes the camera before opening the picker.
	 */
	public void onPhotoBtnClickDR() {// 打开相册，调用图片识别方法
		if(sensorManager!=null)
			sensorManager.unregisterListener(listener);
		// With this set, DRManager.onCardDectected finishes the activity after the photo result
		// instead of resuming live scanning.
		manager.setPhoto(true);
		bPhotoReco = true;

		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
		Log.d(TAG, "DR photo");
		drPhoto = new DRPhoto(this);
		drPhoto.openPhoto();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Only a successful PHOTO_DR result is recognised; other OK results are ignored, and a
			// cancel reopens the camera.
			if (requestCode == PHOTO_DR) {
				Log.d(TAG, "DR received data");
				drPhoto.photoRec(data);
			} 	
		} else if (resultCode == RESULT_CANCELED) {
			didFinishPhotoRec();
		}
	}

	public static final int PHOTO_DR = 4135;

	public Camera.ShutterCallback getShutterCallback() {
		return shutterCallback;
	}

	/**
	 * Leaves photo mode and restarts the camera, beep and light sensor the same way onResume does.
	 */
	public void didFinishPhotoRec() {
		bPhotoReco = false;
		SurfaceView surfaceView = findViewById(ViewUtil
				.getResourseIdByName(DRManager.getInstance().getPackageName(),
						"id", "DRpreview_view"));

		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			// The activity was paused but not stopped, so the surface still
			// exists.
			// Therefore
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
		if (sensorManager != null)
			sensorManager.registerListener(listener, sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT), SensorManager.SENSOR_DELAY_FASTEST);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (sensorManager != null)
			sensorManager.unregisterListener(listener);
		if (mediaPlayer != null)
			mediaPlayer.release();

		// The custom view belongs to the DRManager singleton and may be reused, so it is detached
		// here because a View can have only one parent.
		if(view != null)
			mainLayout.removeView(view);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back reports failure with an empty result before finishing; the key still goes on to
			// the default handling.
			EXDRCardResult result = new EXDRCardResult();
			manager.setSuccess(false);
			manager.setResult(result);
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	private final String RESOURCEFILEPATH = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/exidcard/";
	private final String DICTPATH = "/data/data/com.exidcard";

}
