/*
 * Draws a flash icon, picking the "flashon" or "flash" drawable from the package held by VEManager
 * according to the shared ViewfinderView.bLight flag. The icon is stretched to the stored size and
 * centred on the canvas origin. setOn only logs and stores its own flag, which drawing does not
 * read. createBoltPath builds a small bolt outline centred on the origin.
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

class Torch {

    private static final int BG_ALPHA = 96;// 背景透明度
    private static final float CORNER_RADIUS = 5f;// 圆角半径
    private static final String TAG = "Torch";

    private float mWidth;

    private float mHeight;

    private boolean mOn = false;

    public Torch(float width, float height) {
        mWidth = width;
        mHeight = height;
    }

    public void draw(Canvas canvas, Context context) {
        canvas.save();
        // 根据闪光灯状态选择图标
        int flash_id;
        // The icon follows the static bLight flag at draw time, so a change in flash state shows
        // only after a redraw.
        if (ViewfinderView.bLight == true)
            flash_id = ViewUtil.getResourseIdByName(VEManager.getInstance().getPackageName(), "drawable", "flashon");
        else
            flash_id = ViewUtil.getResourseIdByName(VEManager.getInstance().getPackageName(), "drawable", "flash");
        Bitmap flash = BitmapFactory.decodeResource(context.getResources(), flash_id);
        // Shifting by half the size puts the icon's centre on the caller's origin; save and
        // restore undo the shift.
        canvas.translate(-mWidth / 2, -mHeight / 2);
        drawImage(canvas, flash, 0, 0, (int) mWidth, (int) mHeight, 0, 0);//自行显示相应图片
        canvas.restore();
    }

    // 绘图函数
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

        // The null source rectangle scales the whole bitmap into the w by h destination.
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
        matrix.postTranslate(-13f / 2, -20f / 2);
        // Translate then scale: the 13 by 20 bolt is centred first and then shrunk to about 0.65
        // by 1 unit.
        matrix.postScale(0.05f, 0.05f);
        bolt.transform(matrix);

        return bolt;
    }
}
