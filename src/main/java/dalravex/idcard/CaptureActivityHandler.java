package dalravex.idcard;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import dalravex.exocrengine.DALRAVEXEngine;
import dalravex.exocrengine.EXIDCardResult;

/**
 * The scan loop of dalravex.vecard.CaptureActivityHandler; its decode thread reads ID cards on the
 * side the screen was opened for.
 */
public final class CaptureActivityHandler extends dalravex.vecard.CaptureActivityHandler {

	CaptureActivityHandler(CaptureActivity activity) {
		super(activity, IDCardManager.getInstance().getPackageName(), null);
	}

	@Override
	protected Handler newDecodeHandler() {
		return new Handler() {
			@Override
			public void handleMessage(Message message) {
				if (message.what == decode_id) {
					decode((byte[]) message.obj, message.arg1, message.arg2);
				} else if (message.what == quit_id) {
					Looper.myLooper().quit();
				}
			}
		};
	}

	/**
	 * Runs on the decode thread; answers each frame with "decode_succeeded" or "decode_failed".
	 */
	private void decode(byte[] data, int width, int height) {
		DALRAVEXEngine engine = new DALRAVEXEngine();
		int[] rects = new int[64];
		int[] ret = new int[8];
		int side = ((CaptureActivity) activity).isFront() ? 1 : 0;
		engine.timestart = System.currentTimeMillis();
		Bitmap cardImage = DALRAVEXEngine.nativeRecoIDCardNV21(data, width, height, side, engine.bResultBuf, engine.bResultBuf.length, rects, ret);
		engine.timeend = System.currentTimeMillis();
		DebugLog.d("idReco ret=" + ret[0] + " (" + (engine.timeend - engine.timestart) + " ms)");
		EXIDCardResult result = ret[0] > 0 ? EXIDCardResult.decode(engine.bResultBuf, ret[0]) : null;
		if (result != null) {
			result.SetViewType("Preview");
			result.setRects(rects);
			result.SetBitmap(cardImage);
			Message.obtain(this, decode_succeeded_id, result).sendToTarget();
		} else {
			Message.obtain(this, decode_failed_id).sendToTarget();
		}
	}

	@Override
	protected void handleDecode(Object result) {
		((CaptureActivity) activity).handleDecode((EXIDCardResult) result);
	}
}
