/*
 * Draws the drawable named "back" stretched to the width and height given at construction,
 * centered on the canvas origin, decoding the bitmap afresh on each draw call.
 */
package dalravex.idcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

public class Back {
    private static final String TAG = "Back";
    private static final float CORNER_RADIUS = 5;
    private static final int BG_ALPHA = 0x60;

    private boolean mOn = false;
    private float mWidth, mHeight;

    public Back(float width, float height) {
        mWidth = width;
        mHeight = height;
    }

    public void draw(Canvas canvas, Context context) {
        // Paired with the restore below so the centering translation does not carry over to
        // whatever the caller draws next.
        canvas.save();

        int id_back = ViewUtil.getResourseIdByName(IDCardManager.getInstance().getPackageName(), "drawable", "back");
        Bitmap bgimg = BitmapFactory.decodeResource(context.getResources(), id_back);

        // Shifting by half the size centers the image on the origin: 200 by 100 spans from (-100,
        // -50) to (100, 50).
        canvas.translate(-mWidth / 2, -mHeight / 2);

        drawImage(canvas, bgimg, 0, 0, (int) mWidth, (int) mHeight, 0, 0);

        canvas.restore();
    }

    public void drawImage(Canvas canvas, Bitmap bitmap, int dx, int dy, int w, int h, int srcx, int srcy) {
        Rect src = new Rect();
        Rect des = new Rect();// 目标区域
        src.left = srcx; // 计算原图裁剪区域
        src.top = srcy;
        src.right = srcx + w;// 原图大小不变，随便填一个值
        src.bottom = srcy + h;
        des.left = dx; // 计算目标区域
        des.top = dy;
        des.right = dx + w;
        des.bottom = dy + h;
        // With a null source rectangle the whole bitmap is scaled into des.
        canvas.drawBitmap(bitmap, null, des, null);
    }
}
