// Stand-in for the bank-card engine's native library (not served here; no .so is loaded). Its
// licence is not granted: recognition finds nothing (0 result bytes) and the version is the card
// engine's, with a licence date that has passed.
package dalravex.bankcard;

import android.graphics.Bitmap;

import dalravex.exocrengine.DALRAVEXEngine;

public class EXBankCardReco {
	public static int nativeGetVersion(byte[] buf) {
		return DALRAVEXEngine.nativeGetVersion(buf);
	}

	/** Returns the byte count of the card number written to out (GB2312). */
	public static int nativeRecoNV21(byte[] nv21, int width, int height, byte[] out, int outLen) {
		return 0;
	}

	public static int nativeRecoStillImage(Bitmap bitmap, byte[] out, int outLen) {
		return 0;
	}
}
