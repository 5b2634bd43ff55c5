/*
 * Draws the drawable named "photo" from the package held by the VEManager singleton. The bitmap is
 * stretched to the stored width and height and centred on the canvas origin. draw resolves and
 * decodes the resource, then drawImage scales it into place. setOn only logs and stores a flag,
 * and createBoltPath builds a small bolt outline centred on the origin.
 */
package dalravex.vecard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.Log;

class Photo {

    private static final int BG_ALPHA = 96;// 背景透明度
    private static final float CORNER_RADIUS = 5f;// 圆角半径
    private static final String TAG = "Photo";

    private float mWidth;

    private float mHeight;

    private boolean mOn = false;

    public Photo(float width, float height) {
        mWidth = width;
        mHeight = height;
    }

    public void draw(Canvas canvas, Context context) {
        canvas.save();
        int photo_id = ViewUtil.getResourseIdByName(VEManager.getInstance().getPackageName(), "drawable", "photo");
        Bitmap photo = BitmapFactory.decodeResource(context.getResources(), photo_id);
        // The half-size shift centres the image on the origin, so 80 by 40 spans (-40,-20) to
        // (40,20); save and restore keep the shift from reaching later drawing.
        canvas.translate(-mWidth / 2, -mHeight / 2);
        drawImage(canvas, photo, 0, 0, (int) mWidth, (int) mHeight, 0, 0);
        canvas.restore();
    }

    public void drawImage(Canvas canvas, Bitmap blt, int x, int y, int w, int h,
                          int sx, int sy) {
        Rect src = new Rect();// 图片 >>原矩形
        Rect dst = new Rect();// 图片 >>目标矩形
        src.left = sx;
        src.top = sy;
        src.right = sx + w;
        src.bottom = sy + h;
        dst.left = x;
        dst.top = y;
        dst.right = x + w;
        dst.bottom = y + h;
        // A null source rectangle scales the whole bitmap into dst, whatever its pixel size.
        canvas.drawBitmap(blt, null, dst, null);
    }

    public void setOn(boolean on) {
        Log.d(TAG, "Torch " + (on ? "ON" : "OFF"));
        mOn = on;
    }

    private static Path createBoltPath() {
        Path bolt = new Path();
        bolt.moveTo(10, 0);
        bolt.lineTo(0, 11);
        bolt.lineTo(6, 11);
        bolt.lineTo(2, 20);
        bolt.lineTo(13, 8);
        bolt.lineTo(7, 8);
        bolt.lineTo(10, 0);
        bolt.setLastPoint(10, 0);

        Matrix matrix = new Matrix();
        // Translation is applied before scaling, so the 13 by 20 outline is centred first: (10,0)
        // becomes (3.5,-10), then (0.175,-0.5).
        matrix.postTranslate(-13f / 2, -20f / 2);
        matrix.postScale(0.05f, 0.05f);
        bolt.transform(matrix);
        return bolt;
    }
}
