package dalravex.idcard;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import dalravex.engine.EngineManager;
import dalravex.exocrengine.EXIDCardResult;
import dalravex.vecard.ScanActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Opens the camera and scans ID cards on the side IDCardManager asked for (extra "isFont"). Every
 * way out reports to IDCardManager, so the caller's callback hears of it.
 */
public class CaptureActivity extends ScanActivity {
	private IDCardManager manager;
	private boolean isFront;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		manager = IDCardManager.getInstance();
		if (manager.getPackageName() == null) {
			manager.setPackageName(getApplicationContext().getPackageName());
		}
		manager.setmContext(this);
		isFront = getIntent().getBooleanExtra("isFont", manager.isFront());
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		checkVersion();
		if (!IDCardManager.hardwareSupportCheck()) {
			cancel();
			return;
		}
		setUp(manager.getPackageName(), "idpreview", "IDpreview_view", manager.isAutoFlash(), manager.getView());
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

	@Override
	protected View newOverlay() {
		return new ViewfinderView(this);
	}

	@Override
	protected CaptureActivityHandler newHandler() {
		return new CaptureActivityHandler(this);
	}

	/**
	 * Unless the host shows its own view.
	 */
	@Override
	protected void autoFlash() {
		if (manager.getView() == null) {
			ViewfinderView.bLight = true;
			super.autoFlash();
		}
	}

	@Override
	protected void onLightChanged(float lux) {
		manager.onLightChanged(lux);
	}

	void handleDecode(EXIDCardResult result) {
		manager.setSuccess(true);
		manager.setResult(result);
		manager.onCardDectected();
	}

	/**
	 * Ends the scan without a card: success false and an empty result.
	 */
	@Override
	protected void cancel() {
		manager.setSuccess(false);
		manager.setResult(new EXIDCardResult());
		manager.onCardDectected();
		finish();
	}

	/**
	 * Stops the camera and lets the user pick a picture to recognise instead.
	 */
	public void onPhotoBtnClickID() {
		stopLightSensor();
		pickPhoto();
	}

	@Override
	protected void onPhotoPicked(Bitmap bitmap) {
		IDPhoto idPhoto = new IDPhoto();
		EXIDCardResult result = idPhoto.photoRec(bitmap);
		manager.setSuccess(idPhoto.bSucceed);
		manager.setResult(result);
		manager.onCardDectected();
	}
}
