package dalravex.bankcard;

import android.graphics.Bitmap;

import java.nio.charset.Charset;

/**
 * A bank card as the engine read it.
 */
public class EXBankCardInfo {
	/**
	 * 卡号; empty when none was read.
	 */
	public String strNumbers = "";

	/**
	 * The picture the card was read from.
	 */
	public Bitmap fullImage;

	/**
	 * The engine writes the number as GB2312 text, len bytes.
	 */
	static EXBankCardInfo decode(byte[] buf, int len, Bitmap image) {
		EXBankCardInfo info = new EXBankCardInfo();
		if (len > 0) {
			info.strNumbers = new String(buf, 0, len, Charset.forName("GB2312")).trim();
		}
		info.fullImage = image;
		return info;
	}
}
