/*
 * Runs bank card scanning on the shared ScanActivity base, with BankManager's singleton holding
 * the settings, the result and the callback. onCreate registers this screen with the manager,
 * fixes the orientation and calls setUp, which builds the overlay through newOverlay and the scan
 * loop through newHandler. Each frame is read on the decode thread by the native engine. A
 * non-null result comes back to handleDecode on the main thread, which stores it and fires
 * callBackData. A gallery photo and cancel() are the other paths that report to the manager.
 */
package dalravex.bankcard;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import dalravex.vecard.CameraManager;
import dalravex.vecard.CaptureActivityHandler;
import dalravex.vecard.ScanActivity;
import dalravex.vecard.ViewUtil;

/**
 * Scans bank cards with the shared camera and scan loop; BankManager talks to it through
 * getmHandler(): 1002 stops the scan, 1003 (obj Boolean) switches the torch.
 */
public class CardRecoActivity extends ScanActivity {
	private static final String TAG = "CardRecoActivity";

	private BankManager manager;

	/**
	 * This handler is built with the no-argument Handler constructor while the activity is
	 * created, so it runs on the main thread's Looper. Any message other than 1002 or 1003 is
	 * ignored.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1002) {
				finish();
			} else if (msg.what == 1003) {
				// msg.obj must be a non-null Boolean, because unboxing null would throw here.
				if ((Boolean) msg.obj) {
					CameraManager.get().enableFlashlight();
				} else {
					CameraManager.get().disableFlashlight();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		manager = BankManager.getInstance();
		// A package name the host already set is kept. Every resource lookup below depends on it.
		if (manager.getPackageName() == null) {
			manager.setPackageName(getApplicationContext().getPackageName());
		}
		manager.setActivity(this);
		// Any other orientation setting leaves the requested orientation as the manifest gives it.
		if (manager.getSupportOrientation() == BankManager.supportOrientations.onlyPortrait) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if (manager.getSupportOrientation() == BankManager.supportOrientations.onlyLandscapeLeft) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		// When useView is off, null is passed, so setUp adds newOverlay()'s ScanView instead of a
		// host view.
		setUp(manager.getPackageName(), "bankpreview", "Bankpreview_view", manager.isAutoFlash(), manager.isUseView() ? manager.getView() : null);
	}

	public Handler getmHandler() {
		return mHandler;
	}

	@Override
	protected View newOverlay() {
		return new ScanView();
	}

	@Override
	protected CaptureActivityHandler newHandler() {
		return new CaptureActivityHandler(this, manager.getPackageName(), null) {
			/**
			 * On the decode thread.
			 */
			@Override
			protected Object decode(byte[] data, int width, int height) {
				byte[] out = new byte[256];
				// The engine writes the number text into out and returns its byte length. A value
				// of zero or less means no card was found in this frame.
				int len = EXBankCardReco.nativeRecoNV21(data, width, height, out, out.length);
				if (manager.isUseLog()) {
					Log.d(TAG, "bankReco len=" + len);
				}
				// A null return makes the base handler send decode_failed and ask for the next
				// frame. No picture is passed, so fullImage stays null for preview results.
				return len > 0 ? EXBankCardInfo.decode(out, len, null) : null;
			}

			@Override
			protected void handleDecode(Object result) {
				// This runs on the main thread. Afterwards the base handleMessage asks for another
				// frame, so scanning goes on after each card.
				manager.setCardInfo((EXBankCardInfo) result);
				manager.setSuccess(true);
				manager.callBackData();
			}
		};
	}

	@Override
	protected void onLightChanged(float lux) {
		manager.onLightChanged(lux);
	}

	/**
	 * Goes on scanning after a card (continuous mode).
	 */
	void restartPreview() {
		// With a live handler the frame loop is still running, so only focus is triggered again.
		// Without one, for example after pickPhoto stopped the camera, initCamera reopens the
		// camera and builds a new handler, but it does nothing while the surface is absent.
		if (getHandler() != null) {
			getHandler().restartAutoFocus();
		} else {
			initCamera();
		}
	}

	/**
	 * Ends the scan without a card: the callback gets false.
	 */
	@Override
	protected void cancel() {
		// The state is set before callBackData, so the callback reads false and an empty card, and
		// finish comes last.
		manager.setSuccess(false);
		manager.setCardInfo(new EXBankCardInfo());
		manager.callBackData();
		finish();
	}

	void startPhotoRec() {
		pickPhoto();
	}

	@Override
	protected void onPhotoPicked(Bitmap bitmap) {
		// This runs after onActivityResult has restarted the camera. Success depends only on the
		// number, so strNumbers "" gives false.
		EXBankCardInfo info = new BankPhoto().photoRec(bitmap);
		manager.setPhoto(true);
		manager.setCardInfo(info);
		manager.setSuccess(info.strNumbers.length() > 0);
		manager.callBackData();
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
			// The colour and logo are resolved once here. The logo stays null when getLogo() is
			// false, which onDraw checks.
			maskColor = getResources().getColor(ViewUtil.getResourseIdByName(manager.getPackageName(), "color", "viewfinder_mask"));
			logo = manager.getLogo() ? BitmapFactory.decodeResource(getResources(), ViewUtil.getResourseIdByName(manager.getPackageName(), "drawable", "yidaoboshi")) : null;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// This stays null until openDriver has set the resolution, and in that case nothing is
			// drawn.
			Rect frame = CameraManager.get().getFramingRect();
			if (frame == null) {
				return;
			}
			ViewUtil.drawScanFrame(canvas, this, frame, paint, maskColor, manager.getScanFrameColor(), 4);
			paint.setColor(manager.getLaserColor());
			// The laser is a band 4 px tall across the frame's vertical middle. For example,
			// centerY 300 draws rows 298 to 302.
			canvas.drawRect(frame.left, frame.centerY() - 2, frame.right, frame.centerY() + 2, paint);
			// Integer division: a 360 px tall frame gives a text size of 30.
			paint.setTextSize(frame.height() / 12);
			paint.setColor(manager.getScanTipColor());
			// The text is drawn a quarter of the way down the frame, with its x at the frame's
			// centre.
			canvas.drawText(manager.getScanTipText(), frame.exactCenterX(), frame.top + frame.height() / 4, paint);
			if (logo != null) {
				// The logo is centred horizontally, 8 px below the frame's bottom edge.
				canvas.drawBitmap(logo, frame.exactCenterX() - logo.getWidth() / 2, frame.bottom + 8, null);
			}
		}
	}
}
