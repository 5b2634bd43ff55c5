package dalravex.vecard;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * Resource ids by name and button rectangles; the drcard and idcard ViewUtil reach these through
 * extending it.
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
}
