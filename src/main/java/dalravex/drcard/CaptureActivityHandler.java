/*
 * Adapts the shared scan loop to the driving licence screen: its decode thread's handler is a
 * DecodeHandler, and a result is kept only when CheckIsEqual accepts it.
 */
package dalravex.drcard;

import android.os.Handler;

import dalravex.exocrengine.EXDRCardResult;

/**
 * The scan loop of dalravex.vecard.CaptureActivityHandler with the driving licence's decoder.
 */
public final class CaptureActivityHandler extends dalravex.vecard.CaptureActivityHandler {

	CaptureActivityHandler(CaptureActivity activity) {
		// The activity's shutter callback is passed on so that the base takePicture uses it.
		super(activity, DRManager.getInstance().getPackageName(), activity.getShutterCallback());
	}

	@Override
	protected Handler newDecodeHandler() {
		// The base constructor calls this on the decode thread, so frames go to DecodeHandler
		// rather than to decode().
		return new DecodeHandler((CaptureActivity) activity);
	}

	@Override
	protected void handleDecode(Object result) {
		CaptureActivity captureActivity = (CaptureActivity) activity;
		// A result that CheckIsEqual rejects is dropped. The base handleMessage still asks for the
		// next frame.
		if (captureActivity.CheckIsEqual((EXDRCardResult) result)) {
			captureActivity.handleDecode((EXDRCardResult) result);
		}
	}
}
