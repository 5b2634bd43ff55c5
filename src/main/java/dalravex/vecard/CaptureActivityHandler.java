package dalravex.vecard;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import dalravex.exocrengine.EXVECardResult;

import java.util.concurrent.CountDownLatch;

/**
 * Runs on the main thread and drives the scan: creating it starts a decode thread with its own
 * Looper, starts the preview and asks for the first frame and focus. Each frame goes to the
 * decode thread's handler; "decode_failed" asks for the next frame, "decode_succeeded" hands the
 * result to the activity and asks for the next one. The drcard and idcard handlers and the bank
 * card screen extend it.
 */
public class CaptureActivityHandler extends Handler {

	protected final Activity activity;
	private final Camera.ShutterCallback shutterCallback;
	protected final int decode_id, decode_succeeded_id, decode_failed_id, quit_id;
	private final Thread decodeThread;
	private final CountDownLatch decodeReady = new CountDownLatch(1);
	private Handler decodeHandler;
	private boolean running;

	CaptureActivityHandler(CaptureActivity activity) {
		this(activity, VEManager.getInstance().getPackageName(), activity.getShutterCallback());
	}

	protected CaptureActivityHandler(Activity activity, String packageName, Camera.ShutterCallback shutterCallback) {
		this.activity = activity;
		this.shutterCallback = shutterCallback;
		decode_id = ViewUtil.getResourseIdByName(packageName, "id", "decode");
		decode_succeeded_id = ViewUtil.getResourseIdByName(packageName, "id", "decode_succeeded");
		decode_failed_id = ViewUtil.getResourseIdByName(packageName, "id", "decode_failed");
		quit_id = ViewUtil.getResourseIdByName(packageName, "id", "quit");
		decodeThread = new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				decodeHandler = newDecodeHandler();
				decodeReady.countDown();
				Looper.loop();
			}
		};
		decodeThread.start();
		try {
			decodeReady.await();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		running = true;
		CameraManager.get().startPreview();
		requestNextFrame();
		restartAutoFocus();
	}

	/**
	 * Called on the decode thread; the handler it returns answers "decode" and "quit". The
	 * vehicle licence screen has its DecodeHandler; another screen's frames go to decode().
	 */
	protected Handler newDecodeHandler() {
		if (activity instanceof CaptureActivity) {
			return new DecodeHandler((CaptureActivity) activity);
		}
		return new Handler() {
			@Override
			public void handleMessage(Message message) {
				if (message.what == decode_id) {
					Object result = decode((byte[]) message.obj, message.arg1, message.arg2);
					Message.obtain(CaptureActivityHandler.this, result == null ? decode_failed_id : decode_succeeded_id, result).sendToTarget();
				} else if (message.what == quit_id) {
					Looper.myLooper().quit();
				}
			}
		};
	}

	/**
	 * On the decode thread: reads one NV21 frame; the result, or null, goes back as
	 * "decode_succeeded" or "decode_failed".
	 */
	protected Object decode(byte[] data, int width, int height) {
		return null;
	}

	/**
	 * A result counts once two frames in a row read the same.
	 */
	protected void handleDecode(Object result) {
		CaptureActivity captureActivity = (CaptureActivity) activity;
		if (captureActivity.CheckIsEqual((EXVECardResult) result)) {
			captureActivity.handleDecode((EXVECardResult) result);
		}
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == decode_succeeded_id) {
			handleDecode(message.obj);
			requestNextFrame();
		} else if (message.what == decode_failed_id) {
			requestNextFrame();
		}
	}

	private void requestNextFrame() {
		if (running) {
			CameraManager.get().requestPreviewFrame(decodeHandler, decode_id);
		}
	}

	public void restartAutoFocus() {
		if (running) {
			CameraManager.get().requestAutoFocus();
		}
	}

	/**
	 * The vehicle licence screen recognises the picture; the others only take it. The preview
	 * restarts afterwards.
	 */
	public void takePicture() {
		PictureCallback pictureCallback = new PictureCallback();
		if (activity instanceof CaptureActivity) {
			pictureCallback.SetActivity((CaptureActivity) activity);
		}
		CameraManager.get().takePicture(shutterCallback, pictureCallback);
	}

	/**
	 * Stops the preview and the decode thread, waiting for it, before the camera may close.
	 */
	public void quitSynchronously() {
		running = false;
		CameraManager.get().stopPreview();
		Message.obtain(decodeHandler, quit_id).sendToTarget();
		try {
			decodeThread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		removeMessages(decode_succeeded_id);
		removeMessages(decode_failed_id);
	}
}
