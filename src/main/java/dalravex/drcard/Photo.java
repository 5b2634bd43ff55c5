/*
 * Draws the gallery-photo icon: the "photo" drawable is looked up by name in the host package,
 * decoded, and stretched into a w-by-h box centered on the canvas origin. Canvas state is saved
 * and restored around the draw, so the centering shift does not leak to the caller. The class also
 * holds an on/off flag and can build a small lightning-bolt path.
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

class Photo {
	
	private static final String TAG = Photo.class.getSimpleName();
	private static final float CORNER_RADIUS = 5.0f;
	private static final int BG_ALPHA = 96;
	private float mWidth;
	private float mHeight;
	private boolean mOn = false;

	public Photo(float w, float h) {
		mWidth = w;
		mHeight = h;
	}
	
	/**
	 * 系统图片
	 */
	public void draw(Canvas canvas, Context context) {
		
		canvas.save();

        // Looked up and decoded on every draw call.
        int resource = ViewUtil.getResourseIdByName(DRManager.getInstance().getPackageName(), "drawable", "photo");
		
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resource);
		
		// Centers the box on the current origin; for w=100, h=60 the image covers (-50,-30) to
		// (50,30).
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

		// A null source rect draws the whole bitmap, scaled to fill the destination (x, y, x+bw,
		// y+bh).
		canvas.drawBitmap( bitmap, null, rtf, null);
		
	}
	
	public void setOn(boolean on) {
		Log.d(TAG, "Torch " + (on ? "ON" : "OFF"));
		mOn = on;
	}

	/**
	 * Outlines a bolt in a 13x20 box, shifts it so its center is at the origin, then scales by
	 * 0.05. For example, (13,8) becomes (6.5,-2) and then (0.325,-0.1).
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
