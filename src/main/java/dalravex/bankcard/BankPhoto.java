package dalravex.bankcard;

import android.graphics.Bitmap;

/**
 * Reads a bank card from a still picture.
 */
class BankPhoto {

	/**
	 * On failure the result has no number.
	 */
	EXBankCardInfo photoRec(Bitmap bitmap) {
		byte[] out = new byte[256];
		int len = EXBankCardReco.nativeRecoStillImage(bitmap, out, out.length);
		return EXBankCardInfo.decode(out, len, bitmap);
	}
}
