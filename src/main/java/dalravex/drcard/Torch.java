/*
 * Draws the flashlight toggle icon, choosing the lit or unlit drawable from the shared
 * ViewfinderView.bLight flag at each draw. The chosen drawable is looked up by name in the host
 * package and decoded. It is then stretched into a w-by-h box centered on the canvas origin, with
 * canvas state saved and restored around the draw. The class also keeps an on/off flag with
 * logging and can build a small lightning-bolt path.
 */
package dalravex.drcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.Log;

class Torch {
	
	private static final String TAG = Torch.class.getSimpleName();
	private static final float CORNER_RADIUS = 5.0f;
	private static final int BG_ALPHA = 96;
	private float mWidth;
	private float mHeight;
	private boolean mOn = false;

	public Torch(float w, float h) {
		mWidth = w;
		mHeight = h;
	}
	
	/**
	 * 闪光灯图标
	 */
	public void draw(Canvas canvas, Context context) {
		
		canvas.save();

        int resource;
        // The icon follows the static bLight flag on each draw, not this object's mOn.
        if (ViewfinderView.bLight) {
            resource = ViewUtil.getResourseIdByName(DRManager.getInstance().getPackageName(), "drawable", "flashon");
        } else {
            resource = ViewUtil.getResourseIdByName(DRManager.getInstance().getPackageName(), "drawable", "flash");
        }

		
		// Decoding happens on every draw, so a change to bLight shows on the next redraw.
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resource);
		
		// Shifts by half the size so the icon is centered where the caller placed the origin.
		canvas.translate(- mWidth / 2, - mHeight / 2);
		
		drawImage( canvas,  bitmap, 0, 0, (int)mWidth, (int)mHeight, 0, 0);
		
		canvas.restore();
	}
	
	/**
	 * 图片
	 */
	public void drawImage( Canvas canvas, Bitmap bitmap, int x, int y, int bw, int bh, int px, int py ){
		
		Rect rtf = new Rect();
		Rect rtfs = new Rect();
		
		rtfs.left = px;
		rtfs.top = py;
		rtfs.right = px + bw;
		rtfs.bottom = py + bh;
		
		rtf.left = x;
		rtf.top = y;
		rtf.right = x + bw;
		rtf.bottom = y + bh;

		// Passing null as the source rect scales the entire bitmap into rtf.
		canvas.drawBitmap( bitmap, null, rtf, null);
		
	}
	
	public void setOn(boolean on) {
		Log.d(TAG, "Torch " + (on ? "ON" : "OFF"));
		mOn = on;
	}

	/**
	 * Builds a bolt polygon spanning 13x20 units, moves its center (6.5,10) to the origin, then
	 * scales it to about 0.65x1.0. For example, the tip (10,0) ends at (0.175,-0.5).
	 */
	private static Path createBoltPath() {
		// Thunderbolt
		Path path = new Path();
		path.moveTo(10f, 0f);
		path.lineTo(0f, 11f);
		path.lineTo(6f, 11f);
		path.lineTo(2f, 20f);
		path.lineTo(13f, 8f);
		path.lineTo(7f, 8f);
		path.lineTo(10f, 0f);
		path.setLastPoint(10f, 0f);

		Matrix matrix = new Matrix();
		matrix.postTranslate(-6.5f, -10f);
		matrix.postScale(.05f, .05f);

		path.transform(matrix);

		return path;
	}

}
