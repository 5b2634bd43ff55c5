package dalravex.idcard;

import android.content.Context;

/**
 * The shared scanning camera (dalravex.vecard.CameraManager); init() and get() are its own.
 */
public final class CameraManager extends dalravex.vecard.CameraManager {
	private CameraManager(Context context) {
		super(context);
	}
}
