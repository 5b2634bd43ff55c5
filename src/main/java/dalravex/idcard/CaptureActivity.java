package dalravex.idcard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import dalravex.engine.EngineManager;
import dalravex.exocrengine.DictManager;
import dalravex.exocrengine.EXIDCardResult;

import java.io.FileNotFoundException;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Opens the camera and scans ID cards on the side IDCardManager asked for (extra "isFont"). Every
 * way out reports to IDCardManager, so the caller's callback hears of it.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback {
	public static final int PHOTO_ID = 4136;
	private static final float FLASH_LUX = 5;

	private IDCardManager manager;
	private CaptureActivityHandler handler;
	private SurfaceHolder surfaceHolder;
	private FrameLayout mainLayout;
	private View view;
	private boolean isFront;
	private boolean bCamera;
	private boolean hasSurface;
	private boolean bPhotoReco;
	private boolean first;
	private SensorManager sensorManager;
	private final SensorEventListener listener = new SensorEventListener() {
		@Override
		public void onSensorChanged(SensorEvent se) {
			float lux = se.values[0];
			// in the dark the torch goes on by itself, once, unless the host shows its own view
			if (lux <= FLASH_LUX && first && manager.getView() == null) {
				first = false;
				ViewfinderView.bLight = true;
				CameraManager.get().enableFlashlight();
			}
			manager.onLightChanged(lux);
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		manager = IDCardManager.getInstance();
		if (manager.getPackageName() == null) {
			manager.setPackageName(getApplicationContext().getPackageName());
		}
		manager.setmContext(this);
		isFront = getIntent().getBooleanExtra("isFont", manager.isFront());
		bCamera = IDCardManager.hardwareSupportCheck();
		CameraManager.init(getApplication());
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(ViewUtil.getResourseIdByName(manager.getPackageName(), "layout", "idpreview"));
		if (manager.isAutoFlash()) {
			sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
			sensorManager.registerListener(listener, sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT), SensorManager.SENSOR_DELAY_NORMAL);
			first = true;
		}
		checkVersion();
		if (!bCamera) {
			cancel();
			return;
		}
		mainLayout = (FrameLayout) findViewById(ViewUtil.getResourseIdByName(manager.getPackageName(), "id", "fl_id"));
		view = manager.getView();
		mainLayout.addView(view != null ? view : new ViewfinderView(this), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		SurfaceView surfaceView = (SurfaceView) findViewById(ViewUtil.getResourseIdByName(manager.getPackageName(), "id", "IDpreview_view"));
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		if (!DictManager.hasInit()) {
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("识别核心初始化失败，请检查授权并重试")
					.setCancelable(false)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							cancel();
						}
					}).create().show();
		}
	}

	/**
	 * A licence running more than 547.5 days on counts as a full build (no "非正式版" mark).
	 */
	private void checkVersion() {
		String expire = EngineManager.getInstance().getSDKVersion().split(";")[1].substring(5, 15);
		try {
			long left = new SimpleDateFormat("yyyy-MM-dd").parse(expire).getTime() - System.currentTimeMillis();
			manager.setReal(left >= 47304000000L);
		} catch (ParseException e) {
			manager.setReal(false);
		}
	}

	boolean isFront() {
		return isFront;
	}

	public Handler getHandler() {
		return handler;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (bCamera && hasSurface && !bPhotoReco) {
			initCamera();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopCamera();
	}

	private void initCamera() {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (Exception e) {
			cancel();
			return;
		}
		if (handler == null) {
			handler = new CaptureActivityHandler(this);
		}
	}

	private void stopCamera() {
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			if (!bPhotoReco) {
				initCamera();
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	void handleDecode(EXIDCardResult result) {
		manager.setSuccess(true);
		manager.setResult(result);
		manager.onCardDectected();
	}

	/**
	 * Ends the scan without a card: success false and an empty result.
	 */
	void cancel() {
		manager.setSuccess(false);
		manager.setResult(new EXIDCardResult());
		manager.onCardDectected();
		finish();
	}

	/**
	 * Stops the camera and lets the user pick a picture to recognise instead.
	 */
	public void onPhotoBtnClickID() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(listener);
		}
		bPhotoReco = true;
		stopCamera();
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, PHOTO_ID);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != PHOTO_ID) {
			return;
		}
		bPhotoReco = false;
		Bitmap bitmap = null;
		if (resultCode == RESULT_OK && data != null && data.getData() != null) {
			try {
				bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
			} catch (FileNotFoundException e) {
				bitmap = null;
			}
		}
		if (hasSurface) {
			initCamera();
		}
		if (bitmap != null) {
			IDPhoto idPhoto = new IDPhoto();
			EXIDCardResult result = idPhoto.photoRec(bitmap);
			manager.setSuccess(idPhoto.bSucceed);
			manager.setResult(result);
			manager.onCardDectected();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			cancel();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (sensorManager != null) {
			sensorManager.unregisterListener(listener);
		}
		if (view != null) {
			mainLayout.removeView(view);
		}
	}
}
