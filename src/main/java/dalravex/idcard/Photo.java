/*
 * Draws the "photo" drawable at a given size, centred on the canvas's current origin. The drawable
 * is looked up by name in the package set on IDCardManager, so setPackageName must have run first.
 */
package dalravex.idcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

public class Photo {
	private static final String TAG = "Photo";
	private static final float CORNER_RADIUS = 5.0f;
	private static final int BG_ALPHA = 96;
	
	/**
	 * Size in pixels of the drawn image; draw truncates both to int.
	 */
	private float mWidth;
	private float mHeight;
	private boolean mOn = false;
	
	public Photo(float width, float height) {
		mWidth = width;
		mHeight = height;
	}
	

	public void draw(Canvas canvas, Context context) {
		canvas.save();
		int photoId = ViewUtil.getResourseIdByName(IDCardManager
				.getInstance().getPackageName(), "drawable", "photo");
		Bitmap photo = BitmapFactory.decodeResource(context.getResources(),
				photoId);
		
		// Shifting by half the size centres the image on the origin; for an 80 by 60 photo it
		// spans -40 to 40 and -30 to 30. save and restore keep this shift from affecting later
		// drawing.
		canvas.translate(-mWidth/2, -mHeight/2);
		drawImage(canvas, photo, 0, 0, (int) mWidth, (int) mHeight, 0, 0);
		canvas.restore();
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
		
		// Passing null as the source draws the whole bitmap scaled into dst, so only posX, posY,
		// width and height affect the output.
		canvas.drawBitmap(image, null, dst, null);
	}
	
}
