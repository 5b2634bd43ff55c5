/*
 * Gives ID card screens their scan loop. decode reads each NV21 frame on the decode thread, and
 * handleDecode hands any success to CaptureActivity on the main thread.
 */
package dalravex.idcard;

import android.graphics.Bitmap;

import dalravex.exocrengine.DALRAVEXEngine;
import dalravex.exocrengine.EXIDCardResult;

/**
 * The scan loop of dalravex.vecard.CaptureActivityHandler; its decode thread reads ID cards on the
 * side the screen was opened for.
 */
public final class CaptureActivityHandler extends dalravex.vecard.CaptureActivityHandler {

	CaptureActivityHandler(CaptureActivity activity) {
		// Passing null means no shutter callback is given to takePicture.
		super(activity, IDCardManager.getInstance().getPackageName(), null);
	}

	@Override
	protected Object decode(byte[] data, int width, int height) {
		DALRAVEXEngine engine = new DALRAVEXEngine();
		int[] rects = new int[64];
		int[] ret = new int[8];
		// The engine gets 1 for the front side and 0 for the back, as CaptureActivity's isFront()
		// decides.
		int side = ((CaptureActivity) activity).isFront() ? 1 : 0;
		// The two timestamps serve only the elapsed-time log below.
		engine.timestart = System.currentTimeMillis();
		Bitmap cardImage = DALRAVEXEngine.nativeRecoIDCardNV21(data, width, height, side, engine.bResultBuf, engine.bResultBuf.length, rects, ret);
		engine.timeend = System.currentTimeMillis();
		DebugLog.d("idReco ret=" + ret[0] + " (" + (engine.timeend - engine.timestart) + " ms)");
		// ret[0] holds the byte length of the result in bResultBuf. A value of zero or less gives
		// null, which becomes decode_failed and a fresh frame request.
		EXIDCardResult result = ret[0] > 0 ? EXIDCardResult.decode(engine.bResultBuf, ret[0]) : null;
		if (result != null) {
			result.SetViewType("Preview");
			// The engine's rects and cropped card image are attached only to a successful result.
			result.setRects(rects);
			result.SetBitmap(cardImage);
		}
		return result;
	}

	/**
	 * Unlike the drcard handler, each non-null result goes straight to the activity without a
	 * repeat check.
	 */
	@Override
	protected void handleDecode(Object result) {
		((CaptureActivity) activity).handleDecode((EXIDCardResult) result);
	}
}
