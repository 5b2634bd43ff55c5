// Stand-in for the engine's result types (not served here): what a result carries besides its
// card fields, shared by EXDRCardResult, EXVECardResult and EXIDCardResult.
package dalravex.exocrengine;

import android.graphics.Bitmap;

import java.nio.charset.Charset;

public class EXCardResult {
	public Bitmap stdCardIm;
	public String viewType;
	public int colorType;
	public int[] rects;

	public void SetViewType(String viewType) {
		this.viewType = viewType;
	}

	public void SetColorType(int colorType) {
		this.colorType = colorType;
	}

	public void setRects(int[] rects) {
		this.rects = rects;
	}

	public void SetBitmap(Bitmap bitmap) {
		stdCardIm = bitmap;
	}

	/** The engine writes one field per line, GB2312; missing fields stay empty. */
	static String[] fields(byte[] buf, int len, int count) {
		String[] fields = new String[count];
		String[] lines = new String(buf, 0, len, Charset.forName("GB2312")).split("\n", -1);
		for (int i = 0; i < count; i++) {
			fields[i] = i < lines.length ? lines[i].trim() : "";
		}
		return fields;
	}
}
