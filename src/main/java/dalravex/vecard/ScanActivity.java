package dalravex.vecard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import dalravex.exocrengine.DictManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * What the ID card and bank card screens share: the camera under an overlay, the scan loop of a
 * CaptureActivityHandler, the light sensor, the licence dialog, and a picture from the gallery
 * instead of the camera. Every way out goes through cancel(), so the caller's callback hears of it.
 */
public abstract class ScanActivity extends Activity implements SurfaceHolder.Callback {
	private static final int PHOTO_REQUEST = 4136;
	private static final float FLASH_LUX = 5;

	private CaptureActivityHandler handler;
	private SurfaceHolder surfaceHolder;
	private FrameLayout mainLayout;
	private View view;
	private boolean hasSurface;
	private boolean bPhotoReco;
	private boolean first;
	private SensorManager sensorManager;
	private final SensorEventListener listener = new SensorEventListener() {
		@Override
		public void onSensorChanged(SensorEvent se) {
			float lux = se.values[0];
			// in the dark the torch goes on by itself, once
			if (lux <= FLASH_LUX && first) {
				first = false;
				autoFlash();
			}
			onLightChanged(lux);
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CameraManager.init(getApplication());
	}

	/**
	 * From onCreate: shows the layout, lays the host's view (or, when null, newOverlay()) into
	 * "fl_id" and the camera onto the SurfaceView surfaceName once it exists.
	 */
	protected void setUp(String packageName, String layoutName, String surfaceName, boolean autoFlash, View hostView) {
		setContentView(ViewUtil.getResourseIdByName(packageName, "layout", layoutName));
		if (autoFlash) {
			// onResume registers the light sensor
			sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
			first = true;
		}
		mainLayout = findViewById(ViewUtil.getResourseIdByName(packageName, "id", "fl_id"));
		view = hostView;
		mainLayout.addView(view != null ? view : newOverlay(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		SurfaceView surfaceView = findViewById(ViewUtil.getResourseIdByName(packageName, "id", surfaceName));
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

	protected abstract View newOverlay();

	protected abstract CaptureActivityHandler newHandler();

	/**
	 * Ends the scan without a card: the callback hears of it.
	 */
	protected abstract void cancel();

	protected abstract void onLightChanged(float lux);

	protected abstract void onPhotoPicked(Bitmap bitmap);

	protected void autoFlash() {
		CameraManager.get().enableFlashlight();
	}

	public CaptureActivityHandler getHandler() {
		return handler;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!bPhotoReco) {
			initCamera();
			if (sensorManager != null) {
				sensorManager.registerListener(listener, sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT), SensorManager.SENSOR_DELAY_NORMAL);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopCamera();
		stopLightSensor();
	}

	/**
	 * Opens the camera and starts the scan, once the surface is there.
	 */
	protected void initCamera() {
		if (!hasSurface) {
			return;
		}
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (Exception e) {
			cancel();
			return;
		}
		if (handler == null) {
			handler = newHandler();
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

	/**
	 * Stops the camera and lets the user pick a picture to read instead.
	 */
	protected void pickPhoto() {
		bPhotoReco = true;
		stopCamera();
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, PHOTO_REQUEST);
	}

	/**
	 * The camera scans again; a picture that could be read goes to onPhotoPicked.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != PHOTO_REQUEST) {
			return;
		}
		bPhotoReco = false;
		Bitmap bitmap = null;
		if (resultCode == RESULT_OK && data != null && data.getData() != null) {
			try {
				InputStream in = getContentResolver().openInputStream(data.getData());
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			} catch (IOException e) {
				bitmap = null;
			}
		}
		initCamera();
		if (bitmap != null) {
			onPhotoPicked(bitmap);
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

	protected void stopLightSensor() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(listener);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopLightSensor();
		if (view != null) {
			mainLayout.removeView(view);
		}
	}
}
