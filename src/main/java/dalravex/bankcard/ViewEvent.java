package dalravex.bankcard;

import android.graphics.Rect;

/**
 * A DataCallBack that keeps the scan going after each card and draws its own scan view; the
 * orientations are BankManager's ORIENTATION_* constants.
 */
public interface ViewEvent extends DataCallBack {

	/**
	 * 外部光源发生变化的回调
	 */
	void onLightChanged(float lightLevel);

	/**
	 * 返回对应方向的预览区域
	 */
	Rect getRectByOrientation(int orientation);

	/**
	 * Updates View
	 */
	void invalideView(int orientation);
}
