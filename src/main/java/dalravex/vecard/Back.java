/*
 * Draws the "back" drawable, stretched to the given size and centred on the canvas origin. The
 * resource is looked up by name in the package passed in, or in VEManager's package by default.
 */
package dalravex.vecard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Draws the back button icon centred on the canvas origin; drcard's Back extends it.
 */
public class Back {
	private float mWidth;
	private float mHeight;

	public Back(float width, float height) {
		mWidth = width;
		mHeight = height;
	}

	public void draw(Canvas canvas, Context context) {
		draw(canvas, context, VEManager.getInstance().getPackageName());
	}

	protected void draw(Canvas canvas, Context context, String packageName) {
		int backId = ViewUtil.getResourseIdByName(packageName, "drawable", "back");
		// The bitmap is decoded from resources again on every draw.
		Bitmap back = BitmapFactory.decodeResource(context.getResources(), backId);
		canvas.save();
		// Shifting by half the size puts the icon's centre on the origin, which callers translate
		// to the button centre.
		canvas.translate(-mWidth / 2, -mHeight / 2);
		canvas.drawBitmap(back, null, new Rect(0, 0, (int) mWidth, (int) mHeight), null);
		canvas.restore();
	}
}
