package dalravex.vecard;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

/**
 * Hands one preview frame (NV21) to the handler that asked for it: what, arg1 width, arg2 height,
 * obj the frame.
 */
public final class PreviewCallback implements Camera.PreviewCallback {

	private Handler previewHandler;
	private int previewMessage;

	void setHandler(Handler previewHandler, int previewMessage) {
		this.previewHandler = previewHandler;
		this.previewMessage = previewMessage;
	}

	boolean isWaiting() {
		return previewHandler != null;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (previewHandler != null) {
			Camera.Size size = camera.getParameters().getPreviewSize();
			Message message = previewHandler.obtainMessage(previewMessage, size.width, size.height, data);
			message.sendToTarget();
			previewHandler = null;
		}
	}
}
