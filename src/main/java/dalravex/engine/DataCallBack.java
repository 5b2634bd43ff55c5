package dalravex.engine;

/**
 * Callbacks from the recognition engine to the host for detection results and camera permission
 * denial.
 */
public interface DataCallBack {
	/**
	 * 检测到身份证后回调函数
	 * @param success
	 */
	public void onCardDetected(boolean success);

	/**
	 * 无摄像头权限回调函数
	 */
	public void onCameraDenied();
}
