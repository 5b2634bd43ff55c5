package dalravex.idcard;

import android.util.Log;

/**
 * Logs only while IDCardManager's useLog is on.
 */
public class DebugLog {
	private static final String TAG = "IDCard";

	public static void d(String msg) {
		if (IDCardManager.getInstance().isUseLog()) {
			Log.d(TAG, msg);
		}
	}
}
