/*
 * Drives the card-scanning screens under Robolectric and checks how each scan ends. Most tests ask
 * a manager singleton to recognize, which queues an intent on MainActivity. open then starts that
 * screen and fakes its surface, frameReaches feeds the camera one frame, and licenceDialogEnds
 * presses the dialog's button. ShadowCardCamera's static switches and last camera are shared by
 * every test and reset in startHost, while Heard records what the managers report back. The steps
 * must run in that order, because open consumes the queued intent and frameReaches needs the
 * camera that open started.
 */
package dalravex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.renridex.wealth.MainActivity;
import com.renridex.wealth.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;


import dalravex.bankcard.BankManager;
import dalravex.bankcard.CardRecoActivity;
import dalravex.idcard.IDCardManager;
import dalravex.vecard.VEManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

/**
 * The card-scanning screens, started from the app's MainActivity, on Robolectric's camera and the
 * engine stand-in, whose licence is not in force: each scan reaches the licence dialog and ends
 * there without a card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DalravexJobsTest.ShadowCardCamera.class)
public class DalravexJobsTest {

	/**
	 * Robolectric's camera, which remembers the last one opened, or a device without one, or one
	 * that refuses its settings.
	 */
	@Implements(Camera.class)
	public static class ShadowCardCamera extends ShadowCamera {
		/**
		 * When true, open throws before any camera exists, so last keeps whatever it held before
		 * (null after startHost).
		 */
		static boolean absent;
		/**
		 * When true, setParameters throws, and the tests expect the screen to report a denial and
		 * release the camera it opened.
		 */
		static boolean refusesSettings;
		/**
		 * Set on each successful open and kept in a static field, so the helpers can reach the
		 * screen's camera without a handle to it.
		 */
		static Camera last;

		@Implementation
		protected static Camera open() {
			if (absent) {
				throw new RuntimeException("no camera");
			}
			// Always camera index 0; the assignment and the return happen in one step.
			return last = ShadowCamera.open(0);
		}

		@Implementation
		protected void setParameters(Camera.Parameters parameters) {
			if (refusesSettings) {
				throw new RuntimeException("setParameters failed");
			}
			super.setParameters(parameters);
		}
	}

	/** What the host's callback heard. */
	static class Heard implements dalravex.engine.DataCallBack, dalravex.bankcard.DataCallBack {
		/**
		 * Boxed so that null means no result was reported at all: the vehicle test expects null,
		 * while the other scans expect FALSE.
		 */
		Boolean detected;
		boolean denied;

		/**
		 * Both callback interfaces write the same field, so one Heard serves every manager.
		 */
		public void onCardDetected(boolean success) {
			detected = success;
		}

		public void onBankCardDetected(boolean success) {
			detected = success;
		}

		public void onCameraDenied() {
			denied = true;
		}
	}

	private Activity host;
	private ActivityController<? extends Activity> screenController;
	private final Heard heard = new Heard();
	/**
	 * The recPhoto checks expect this exact instance back as stdCardIm, and the photo-pick test
	 * expects its 856 width to survive a PNG round trip.
	 */
	private final Bitmap picture = Bitmap.createBitmap(856, 540, Bitmap.Config.ARGB_8888);

	@Before
	public void startHost() {
		// The switches are static and outlive each test, so they are reset before every test.
		ShadowCardCamera.absent = false;
		ShadowCardCamera.refusesSettings = false;
		ShadowCardCamera.last = null;
		ShadowLog.clear();
		// Every media source is given a duration of 100 and no preparation delay, so a screen that
		// plays a sound does not fail on an unknown source.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
		// setup runs create, start and resume, so the host is live before any manager uses it.
		host = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Opens the screen the host started, as the system would, and gives it its surface. */
	private Activity open(Class<? extends Activity> screenClass, int surfaceId) {
		// Takes the intent off the queue; the assert fails if the host started a different screen.
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(screenClass.getName(), intent.getComponent().getClassName());
		// Built with the host's own intent, so extras such as isFont reach the screen.
		screenController = Robolectric.buildActivity(screenClass, intent).setup();
		Activity screen = screenController.get();
		SurfaceView surface = screen.findViewById(surfaceId);
		// Robolectric never creates surfaces, so each registered callback is told about one; the
		// assert on the next line shows this is what starts the preview.
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(surface.getHolder());
		}
		assertTrue(shadowOf(ShadowCardCamera.last).isPreviewing());
		return screen;
	}

	/** Hands the camera a preview frame and waits until the decode thread logs it under tag. */
	private void frameReaches(String tag, String text) throws InterruptedException {
		// 640*480*3/2 = 460800 bytes, the size of one YUV 4:2:0 frame at 640x480.
		shadowOf(ShadowCardCamera.last).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
		// Decoding runs off the main thread, so this polls up to 200 times at 10 ms, about two
		// seconds, before giving up.
		for (int i = 0; i < 200 && !logged(tag, text); i++) {
			Thread.sleep(10);
		}
		assertTrue(logged(tag, text));
		// Runs whatever the decode thread posted to the main thread, such as showing the dialog.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Matches by substring against every entry logged under tag.
	 */
	private static boolean logged(String tag, String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	/** The licence dialog is the last one shown; its button ends the scan. */
	private void licenceDialogEnds(Activity screen) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("识别核心初始化失败，请检查授权并重试", shadowOf(dialog).getMessage());
		// Not cancelable, so the only way out is the button below.
		assertFalse(shadowOf(dialog).isCancelable());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
	}

	/** The screen lets the shared camera go. */
	@After
	public void closeScreen() {
		if (screenController != null) {
			screenController.pause().stop().destroy();
		}
	}

	@Test
	public void idCardScanOnTheSideAskedEndsAtLicence() throws Exception {
		IDCardManager manager = IDCardManager.getInstance();
		manager.setPackageName(host.getPackageName());
		manager.setFront(false);
		manager.recognize(heard, host);
		// peek leaves the intent queued for open. With a default of true, this passes only if the
		// extra is present and false.
		assertFalse(shadowOf(host).peekNextStartedActivity().getBooleanExtra("isFont", true));
		Activity screen = open(dalravex.idcard.CaptureActivity.class, R.id.IDpreview_view);
		frameReaches("IDCard", "idReco ret=0");
		licenceDialogEnds(screen);
		assertEquals(Boolean.FALSE, heard.detected);
		assertNotNull(manager.getResult());
		assertSame(picture, manager.recPhoto(picture).stdCardIm);
	}

	@Test
	public void idCardPhotoPickedInsteadIsReadWithTheCameraClosed() throws Exception {
		IDCardManager manager = IDCardManager.getInstance();
		manager.recognize(heard, host);
		Activity screen = open(dalravex.idcard.CaptureActivity.class, R.id.IDpreview_view);
		// Held here because openPhoto releases this camera, and a later reopen replaces last.
		Camera scanning = ShadowCardCamera.last;
		manager.openPhoto();
		assertTrue(shadowOf(scanning).isReleased());
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Delivers the picked file to the screen's onActivityResult, as the picker would.
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		assertEquals(Boolean.FALSE, heard.detected);
		assertEquals(856, manager.getResult().stdCardIm.getWidth());
		// last now holds a newer camera, opened after the photo was read.
		assertTrue(shadowOf(ShadowCardCamera.last).isPreviewing());
	}

	@Test
	public void vehicleLicenceScanEndsAtLicence() throws Exception {
		VEManager manager = VEManager.getInstance();
		manager.recognize(heard, host);
		Activity screen = open(dalravex.vecard.CaptureActivity.class, R.id.VEpreview_view);
		frameReaches("DecodeHandler", "veReco cost");
		licenceDialogEnds(screen);
		// The vehicle scan reports nothing to the callback when it ends at the dialog.
		assertNull(heard.detected);
		assertSame(picture, manager.recPhoto(picture).stdCardIm);
	}

	@Test
	public void bankCardScanEndsAtLicence() throws Exception {
		BankManager manager = BankManager.getInstance();
		manager.setUseLog(true);
		manager.recognize(heard, host);
		// The bank screen is started with FLAG_ACTIVITY_NEW_TASK set.
		assertTrue((shadowOf(host).peekNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		Activity screen = open(CardRecoActivity.class, R.id.Bankpreview_view);
		manager.setFlash(true);
		// The flash change only reaches the camera after the main looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, ShadowCardCamera.last.getParameters().getFlashMode());
		frameReaches("CardRecoActivity", "bankReco len=0");
		// stopRecognize finishes the screen, yet the dialog is still shown afterwards and its
		// button still ends the scan.
		manager.stopRecognize();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
		licenceDialogEnds(screen);
		assertEquals(Boolean.FALSE, heard.detected);
		assertEquals("", manager.recPhoto(picture).strNumbers);
		assertTrue(manager.getSDKVersion().startsWith("1.0.0;until2020-01-01;"));
	}

	@Test
	public void drivingLicenceScreenByIntentEndsAtLicence() throws Exception {
		// No manager is involved here; the host starts the screen with a plain intent.
		host.startActivity(new Intent(host, dalravex.drcard.CaptureActivity.class));
		Activity screen = open(dalravex.drcard.CaptureActivity.class, R.id.DRpreview_view);
		frameReaches("DecodeHandler", "ret=0");
		licenceDialogEnds(screen);
	}

	@Test
	public void noCameraIsDenied() {
		// With no camera, each manager reports a denial, and the assert at the end shows no screen
		// was started.
		ShadowCardCamera.absent = true;
		IDCardManager.getInstance().recognize(heard, host);
		assertTrue(heard.denied);
		// Cleared so that each manager's denial is checked on its own.
		heard.denied = false;
		VEManager.getInstance().recognize(heard, host);
		assertTrue(heard.denied);
		heard.denied = false;
		BankManager.getInstance().recognize(heard, host);
		assertTrue(heard.denied);
		assertEquals(null, shadowOf(host).getNextStartedActivity());
	}

	@Test
	public void cameraRefusingItsSettingsIsDeniedAndLetGo() {
		// The camera opens but refuses its settings, and each manager must both report the denial
		// and release that camera.
		ShadowCardCamera.refusesSettings = true;
		IDCardManager.getInstance().recognize(heard, host);
		assertTrue(heard.denied);
		assertTrue(shadowOf(ShadowCardCamera.last).isReleased());
		heard.denied = false;
		VEManager.getInstance().recognize(heard, host);
		assertTrue(heard.denied);
		assertTrue(shadowOf(ShadowCardCamera.last).isReleased());
	}

	@Test
	public void darkReadingOnScreensWithoutACameraIsBorne() {
		ShadowCardCamera.absent = true;
		// A light reading of 1, sent to screens whose camera failed to open; the test passes if
		// nothing throws.
		SensorEvent dark = SensorEventBuilder.newBuilder()
				.setSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT)).setValues(new float[] {1}).build();
		for (Class<? extends Activity> screenClass : List.of(dalravex.drcard.CaptureActivity.class, dalravex.vecard.CaptureActivity.class)) {
			// Built without the host, so no intent or surface is involved.
			screenController = Robolectric.buildActivity(screenClass).setup();
			shadowOf((SensorManager) host.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(dark);
			screenController.pause().stop().destroy();
		}
		// Cleared so that closeScreen does not destroy the last screen a second time.
		screenController = null;
	}

	@Test
	public void vehicleLicencePhotoIsReadOnAWorkerThread() throws Exception {
		Bitmap[] read = new Bitmap[1];
		// The one-element array carries the result out of the lambda, and join makes the write
		// visible here.
		Thread worker = new Thread(() -> read[0] = VEManager.getInstance().recPhoto(picture).stdCardIm);
		worker.start();
		worker.join();
		assertSame(picture, read[0]);
	}

	@Test
	public void vehicleLicenceShotInPhotoModeIsIgnored() {
		VEManager manager = VEManager.getInstance();
		manager.recognize(heard, host);
		dalravex.vecard.CaptureActivity screen = (dalravex.vecard.CaptureActivity) open(dalravex.vecard.CaptureActivity.class, R.id.VEpreview_view);
		manager.openPhoto();
		// The shot button is pressed with a null View while the screen is in photo mode, and the
		// screen stays open.
		screen.OnShotBtnClick(null);
		assertFalse(screen.isFinishing());
	}
}
