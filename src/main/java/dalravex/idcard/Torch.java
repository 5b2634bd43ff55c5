/*
 * Draws the flash button icon at a given size, centred on the canvas's current origin. The
 * drawable comes from the package set on IDCardManager, and the icon is decoded on each draw.
 */
package dalravex.idcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

public class Torch {
	private static final float CORNER_RADIUS = 5.0f;
	private static final int BG_ALPHA = 96;
	
	private float mWidth;
	private float mHeight;
	private boolean mOn = false;
	
	public Torch(float width, float height) {
		mWidth = width;
		mHeight = height;
	}

	public void draw(Canvas canvas, Context context) {
		canvas.save();
		int flashId;
		// The icon follows ViewfinderView.bLight, not mOn: "flashon" when that flag is true,
		// otherwise "flash".
		if (ViewfinderView.bLight) {
			flashId = ViewUtil.getResourseIdByName(IDCardManager
					.getInstance().getPackageName(), "drawable", "flashon");
		} else {
			flashId = ViewUtil.getResourseIdByName(IDCardManager
					.getInstance().getPackageName(), "drawable", "flash");
		}
		Bitmap flash = BitmapFactory.decodeResource(context.getResources(),
				flashId);
		
		// Centres the icon on the origin; for example, a 64 by 64 icon spans -32 to 32 on both
		// axes. restore then undoes the shift.
		canvas.translate(-mWidth/2, -mHeight/2);
		drawImage(canvas, flash, 0, 0, (int) mWidth, (int) mHeight, 0, 0);
		canvas.restore();
	}
	
	/**
	 * Logs the new state and stores it in mOn; draw does not read that field.
	 */
	public void setOn(boolean on) {
		DebugLog.d("Torch " + (on ? "ON" : "OFF"));
		mOn = on;
	}
	
	public void drawImage(Canvas canvas, Bitmap image, int posX, int posY, int width,
			int height, int imagePosX, int imagePosY) {
		Rect src = new Rect();
		Rect dst = new Rect();
		
		src.left = imagePosX;
		src.top = imagePosY;
		src.right = imagePosX + width;
		src.bottom = imagePosY + height;
		
		dst.left = posX;
		dst.top = posY;
		dst.right = posX + width;
		dst.bottom = posY + height;
		
		// A null source rectangle scales the whole bitmap into dst, whose size is width by height
		// from posX, posY.
		canvas.drawBitmap(image, null, dst, null);
	}
	
}
