package dalravex.vecard;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The one camera all scanning screens share; the drcard and idcard CameraManager reach it through
 * extending it, so init() and get() give the same instance in every package.
 */
public class CameraManager {

	private static CameraManager cameraManager;

	private final Context context;
	private final PreviewCallback previewCallback = new PreviewCallback();
	private Camera camera;
	private Point resolution;
	private Rect framingRect;

	protected CameraManager(Context context) {
		this.context = context;
	}

	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager(context);
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	public void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			camera = Camera.open();
			if (camera == null) {
				throw new IOException();
			}
		}
		camera.setPreviewDisplay(holder);
		Camera.Parameters parameters = camera.getParameters();
		parameters.setPreviewFormat(ImageFormat.NV21);
		camera.setParameters(parameters);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		resolution = new Point(metrics.widthPixels, metrics.heightPixels);
		framingRect = null;
	}

	/**
	 * Safe when nothing is open.
	 */
	public void closeDriver() {
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	public void startPreview() {
		if (camera != null) {
			camera.startPreview();
			// a frame asked for before the preview stopped (e.g. for a picture) is asked for again
			if (previewCallback.isWaiting()) {
				camera.setOneShotPreviewCallback(previewCallback);
			}
		}
	}

	public void stopPreview() {
		if (camera != null) {
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
		}
		previewCallback.setHandler(null, 0);
	}

	/**
	 * The next preview frame goes to handler as message what.
	 */
	public void requestPreviewFrame(Handler handler, int what) {
		if (camera != null) {
			previewCallback.setHandler(handler, what);
			camera.setOneShotPreviewCallback(previewCallback);
		}
	}

	public void requestAutoFocus() {
		if (camera != null) {
			try {
				camera.autoFocus(null);
			} catch (RuntimeException e) {
				// a camera without autofocus
			}
		}
	}

	public void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback jpeg) {
		if (camera != null) {
			camera.takePicture(shutter, null, jpeg);
		}
	}

	public void enableFlashlight() {
		setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
	}

	public void disableFlashlight() {
		setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
	}

	private void setFlashMode(String mode) {
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			parameters.setFlashMode(mode);
			camera.setParameters(parameters);
		}
	}

	/**
	 * The camera's settings; null when it is closed.
	 */
	public Camera.Parameters getCCM() {
		return camera == null ? null : camera.getParameters();
	}

	public Point getResolution() {
		return resolution;
	}

	/**
	 * The scan frame, centred, with the card's proportions (85.6 x 54) at three quarters of the
	 * screen; null until the camera is open.
	 */
	public Rect getFramingRect() {
		if (framingRect == null && resolution != null) {
			int height = resolution.y * 3 / 4;
			int width = height * 856 / 540;
			if (width > resolution.x * 3 / 4) {
				width = resolution.x * 3 / 4;
				height = width * 540 / 856;
			}
			int left = (resolution.x - width) / 2;
			int top = (resolution.y - height) / 2;
			framingRect = new Rect(left, top, left + width, top + height);
		}
		return framingRect;
	}
}
