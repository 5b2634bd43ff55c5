package dalravex.bankcard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import dalravex.exocrengine.DictManager;
import dalravex.vecard.CameraManager;
import dalravex.vecard.CaptureActivityHandler;
import dalravex.vecard.ViewUtil;

import java.io.FileNotFoundException;

/**
 * Scans bank cards with the shared camera and scan loop; BankManager talks to it through
 * getmHandler(): 1002 stops the scan, 1003 (obj Boolean) switches the torch.
 */
public class CardRecoActivity extends Activity implements SurfaceHolder.Callback {
	private static final String TAG = "CardRecoActivity";
	public static final int PHOTO_BANK = 4137;
	private static final float FLASH_LUX = 5;

	private BankManager manager;
	private CaptureActivityHandler handler;
	private SurfaceHolder surfaceHolder;
	private FrameLayout mainLayout;
	private View view;
	private boolean hasSurface;
	private boolean bPhotoReco;
	private boolean first;
	private SensorManager sensorManager;

	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1002) {
				finish();
			} else if (msg.what == 1003) {
				if ((Boolean) msg.obj) {
					CameraManager.get().enableFlashlight();
				} else {
					CameraManager.get().disableFlashlight();
				}
			}
		}
	};

	private final SensorEventListener listener = new SensorEventListener() {
		@Override
		public void onSensorChanged(SensorEvent se) {
			float lux = se.values[0];
			// in the dark the torch goes on by itself, once
			if (lux <= FLASH_LUX && first) {
				first = false;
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
		manager = BankManager.getInstance();
		if (manager.getPackageName() == null) {
			manager.setPackageName(getApplicationContext().getPackageName());
		}
		manager.setActivity(this);
		CameraManager.init(getApplication());
		if (manager.getSupportOrientation() == BankManager.supportOrientations.onlyPortrait) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if (manager.getSupportOrientation() == BankManager.supportOrientations.onlyLandscapeLeft) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		setContentView(ViewUtil.getResourseIdByName(manager.getPackageName(), "layout", "bankpreview"));
		if (manager.isAutoFlash()) {
			sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
			sensorManager.registerListener(listener, sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT), SensorManager.SENSOR_DELAY_NORMAL);
			first = true;
		}
		mainLayout = (FrameLayout) findViewById(ViewUtil.getResourseIdByName(manager.getPackageName(), "id", "fl_id"));
		view = manager.isUseView() ? manager.getView() : null;
		mainLayout.addView(view != null ? view : new ScanView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		SurfaceView surfaceView = (SurfaceView) findViewById(ViewUtil.getResourseIdByName(manager.getPackageName(), "id", "Bankpreview_view"));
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

	public Handler getmHandler() {
		return mHandler;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (hasSurface && !bPhotoReco) {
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
			handler = new CaptureActivityHandler(this, manager.getPackageName(), null) {
				/**
				 * On the decode thread.
				 */
				@Override
				protected Object decode(byte[] data, int width, int height) {
					byte[] out = new byte[256];
					int len = EXBankCardReco.nativeRecoNV21(data, width, height, out, out.length);
					if (manager.isUseLog()) {
						Log.d(TAG, "bankReco len=" + len);
					}
					return len > 0 ? EXBankCardInfo.decode(out, len, null) : null;
				}

				@Override
				protected void handleDecode(Object result) {
					manager.setCardInfo((EXBankCardInfo) result);
					manager.setSuccess(true);
					manager.callBackData();
				}
			};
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
	 * Goes on scanning after a card (continuous mode).
	 */
	void restartPreview() {
		if (handler != null) {
			handler.restartAutoFocus();
		} else if (hasSurface) {
			initCamera();
		}
	}

	/**
	 * Ends the scan without a card: the callback gets false.
	 */
	private void cancel() {
		manager.setSuccess(false);
		manager.setCardInfo(new EXBankCardInfo());
		manager.callBackData();
		finish();
	}

	/**
	 * Stops the camera and lets the user pick a picture to read instead.
	 */
	void startPhotoRec() {
		bPhotoReco = true;
		stopCamera();
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, PHOTO_BANK);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != PHOTO_BANK) {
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
			EXBankCardInfo info = new BankPhoto().photoRec(bitmap);
			manager.setPhoto(true);
			manager.setCardInfo(info);
			manager.setSuccess(info.strNumbers.length() > 0);
			manager.callBackData();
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

	/**
	 * Darkens all but the scan frame and shows the laser line, the tip and the logo.
	 */
	private class ScanView extends View {
		private final Paint paint = new Paint();
		private final int maskColor;
		private final Bitmap logo;

		ScanView() {
			super(CardRecoActivity.this);
			maskColor = getResources().getColor(ViewUtil.getResourseIdByName(manager.getPackageName(), "color", "viewfinder_mask"));
			logo = manager.getLogo() ? BitmapFactory.decodeResource(getResources(), ViewUtil.getResourseIdByName(manager.getPackageName(), "drawable", "yidaoboshi")) : null;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			Rect frame = CameraManager.get().getFramingRect();
			if (frame == null) {
				return;
			}
			int width = getWidth();
			int height = getHeight();
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(maskColor);
			canvas.drawRect(0, 0, width, frame.top, paint);
			canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
			canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
			canvas.drawRect(0, frame.bottom, width, height, paint);
			paint.setColor(manager.getLaserColor());
			canvas.drawRect(frame.left, frame.centerY() - 2, frame.right, frame.centerY() + 2, paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(4);
			paint.setColor(manager.getScanFrameColor());
			canvas.drawRect(frame, paint);
			paint.setStyle(Paint.Style.FILL);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(frame.height() / 12);
			paint.setColor(manager.getScanTipColor());
			canvas.drawText(manager.getScanTipText(), frame.exactCenterX(), frame.top + frame.height() / 4, paint);
			if (logo != null) {
				canvas.drawBitmap(logo, frame.exactCenterX() - logo.getWidth() / 2, frame.bottom + 8, null);
			}
		}
	}
}
