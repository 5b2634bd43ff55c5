package dalravex.idcard;

import android.graphics.Bitmap;

import dalravex.exocrengine.DALRAVEXEngine;
import dalravex.exocrengine.EXIDCardResult;

/**
 * Recognises an ID card in a still picture, on the side IDCardManager is set to.
 */
class IDPhoto {
	boolean bSucceed;

	/**
	 * On failure the result is empty and holds the picture itself.
	 */
	EXIDCardResult photoRec(Bitmap bitmap) {
		byte[] val = new byte[4 * 1024];
		int[] mark = new int[64];
		int[] ret = new int[16];
		int side = IDCardManager.getInstance().isFront() ? 1 : 0;
		Bitmap stdCardImg = DALRAVEXEngine.nativeRecoIDCardStillImage(bitmap, side, val, val.length, mark, ret);
		DebugLog.d("idPhoto ret=" + ret[0]);
		EXIDCardResult cardInfo = ret[0] > 0 ? EXIDCardResult.decode(val, ret[0]) : null;
		bSucceed = cardInfo != null;
		if (bSucceed) {
			cardInfo.SetBitmap(stdCardImg);
			cardInfo.setRects(mark);
		} else {
			cardInfo = new EXIDCardResult();
			cardInfo.SetBitmap(bitmap);
		}
		return cardInfo;
	}
}
