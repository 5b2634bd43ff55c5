// Stand-in for the card-recognition engine's native library (not served here; no .so is loaded).
// No licence is granted on this build: every recognition call finds nothing (0 result
// bytes, no card image) and the version string carries a licence date that has passed.
package dalravex.exocrengine;

import android.graphics.Bitmap;

import java.nio.charset.Charset;

public class DALRAVEXEngine {
	static final String VERSION = "1.0.0;until2020-01-01;unlicensed stand-in";

	public byte[] bResultBuf = new byte[4096];
	public long timestart;
	public long timeend;

	/** Writes the version (GB2312, 0-terminated) into buf; 0 means success. */
	public static int nativeGetVersion(byte[] buf) {
		byte[] version = VERSION.getBytes(Charset.forName("GB2312"));
		int len = Math.min(version.length, buf.length - 1);
		System.arraycopy(version, 0, buf, 0, len);
		buf[len] = 0;
		return 0;
	}

	public static Bitmap nativeRecoDRCardNV21(byte[] nv21, int width, int height, int flag, byte[] out, int outLen, int[] rects, int[] ret) {
		ret[0] = 0;
		return null;
	}

	public static Bitmap nativeRecoDRCardStillImage(Bitmap bitmap, int a, int b, byte[] out, int outLen, int[] rects, int[] ret) {
		ret[0] = 0;
		return null;
	}

	public static Bitmap nativeRecoVE2CardNV21(byte[] nv21, int width, int height, int flag, byte[] out, int outLen, int[] rects, int[] len) {
		len[0] = 0;
		return null;
	}

	public static Bitmap nativeRecoVE2CardStillImage(Bitmap bitmap, int a, int b, byte[] out, int outLen, int[] rects, int[] len) {
		len[0] = 0;
		return null;
	}

	public static int nativeRecoVECardBitmap(Bitmap bitmap, byte[] out, int outLen) {
		return 0;
	}

	/** ID card, side 1 front / 0 back; ret[0] is the byte count written to out. */
	public static Bitmap nativeRecoIDCardNV21(byte[] nv21, int width, int height, int side, byte[] out, int outLen, int[] rects, int[] ret) {
		ret[0] = 0;
		return null;
	}

	public static Bitmap nativeRecoIDCardStillImage(Bitmap bitmap, int side, byte[] out, int outLen, int[] rects, int[] ret) {
		ret[0] = 0;
		return null;
	}
}
