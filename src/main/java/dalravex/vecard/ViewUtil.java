package dalravex.vecard;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

/**
 * Resource ids by name, button rectangles and the scan frame the overlays draw; the drcard and
 * idcard ViewUtil reach these through extending it.
 */
public class ViewUtil {

	/**
	 * Reads the id from packageName's R class (R$type.name); 0 when there is none.
	 */
	public static int getResourseIdByName(String packageName, String type, String name) {
		try {
			return Class.forName(packageName + ".R$" + type).getField(name).getInt(null);
		} catch (Exception e) {
			return 0;
		}
	}

	public static Rect rectGivenCenter(Point center, int width, int height) {
		return new Rect(center.x - width / 2, center.y - height / 2, center.x + width / 2, center.y + height / 2);
	}

	/**
	 * Darkens all of view but the frame and outlines the frame; the paint is left filling and
	 * centring text.
	 */
	public static void drawScanFrame(Canvas canvas, View view, Rect frame, Paint paint, int maskColor, int frameColor, float strokeWidth) {
		int width = view.getWidth();
		int height = view.getHeight();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(maskColor);
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(frameColor);
		canvas.drawRect(frame, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);
	}
}
