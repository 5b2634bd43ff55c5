/*
 * Draws a camera scan overlay: a dimmed mask around the framing rectangle from CameraManager,
 * colored corner marks, a line sweeping left to right inside the frame, optional tip and support
 * text with a logo, and torch, photo and back buttons in the strip left of the frame. Appearance
 * settings are read once from the VEManager singleton in the constructor. Button hit rectangles
 * are rebuilt on each onDraw and read by onTouchEvent, so taps only act after a draw with a
 * non-null framing rect. Each onDraw schedules a redraw of the frame area after ANIMATION_DELAY
 * ms, which keeps the line moving.
 */
package dalravex.vecard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public final class ViewfinderView extends View {
    private static final String TAG = "ViewfinderView";
    private Context mContext;
    /**
     * Display density divided by 1.5, so sizes are authored for a 1.5 density screen; density 3.0
     * gives 2.0, and a 60 px button drawing becomes 120 px.
     */
    private float mScale = 1.0f;
    /** 按钮的边长 */
    private static final int BUTTON_WIDTH_HEIGHT = 60;
    /** 按钮的触摸相应范围 */
    private static final int BUTTON_TOUCH_TOLERANCE = 20;
    /** 闪光灯 */
    public static boolean bLight = false;

    /** 闪光灯区域 */
    private Rect mTorchRect;
    /**
     * Null until the first onDraw with a framing rect; onTouchEvent checks each for null before
     * testing it.
     */
    private Rect mBackRect;
    private Rect mPhotoRect;
    private Photo mPhoto;
    private Torch mTorch;
    private Back mBack;
    /**
     * When false the photo button is neither drawn nor acts on taps, though its hit rect is still
     * computed.
     */
    private boolean mShowPhoto;

    /** Paint object */
    private final Paint paint;
    /**
     * Set once in the constructor from VEManager; the tip size is already multiplied by mScale.
     */
    private final String tipText;
    private final int tipColor;
    private final int supportColor;
    private final float supportTextSize;
    private final String supportText;
    private final float tipTextSize;
    private Rect mlineRect;
    /** 中间滚动线的左端 */
    private int lineStep = 0;
    /** 中间滚动线一次左右移动的px */
    private final int LINE_SPEED = 16;
    /**
     * Width in px of the sweeping line, not scaled by mScale.
     */
    private final int LINE_WIDTH = 4;
    /** 中间滚动线图片 */
    private Drawable lineDrawable;

    /** 刷新界面的时间 */
    private static final long ANIMATION_DELAY = 10L;
    /**
     * Base size for both the support text and the red notice, multiplied by mScale.
     */
    private static final float SUPPORT_FONT_SIZE = 22f;

    private static final int OPAQUE = 0xFF;

    /**
     * Supplied through setActivity; only back and photo taps use it.
     */
    private CaptureActivity activity;
    /**
     * Supplied through setLogo and drawn to the left of the support text, so it must be set before
     * a draw that shows that text.
     */
    private Bitmap logo;
    private final int maskColor;
    private final int frameColor;

    /**
     * true：显示支持信息和logo， false不显示
     */
    private boolean mShowLogo = true;

    /**
     * Constructor, same as ViewfinderView (View constructor, attr)
     */
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mScale = dm.density / 1.5f;
        paint = new Paint();
        Resources resources = getResources();

        // The mask color is looked up by name in VEManager's package, so a color named
        // viewfinder_mask must exist there.
        maskColor = resources.getColor(
                ViewUtil.getResourseIdByName(VEManager.getInstance()
                        .getPackageName(), "color", "viewfinder_mask"));
        frameColor = VEManager.getInstance().getScanFrameColor();

        tipText = VEManager.getInstance().getTipText();
        tipColor = VEManager.getInstance().getScanTipTextColor();
        tipTextSize = VEManager.getInstance().getScanTipTextSize() * mScale;


        mShowLogo = VEManager.getInstance().isShowLogo();
        mShowPhoto = VEManager.getInstance().isShowPhoto();
        supportColor = Color.WHITE;
        supportText = new String("本技术由示例科技提供");
        supportTextSize = SUPPORT_FONT_SIZE * mScale;

        // Drawings use scaled sizes, while the hit rects built in onDraw use the unscaled
        // BUTTON_WIDTH_HEIGHT, so on dense screens an icon can be larger than its touch area.
        mTorch = new Torch(BUTTON_WIDTH_HEIGHT * mScale, BUTTON_WIDTH_HEIGHT * mScale);
        mBack = new Back(BUTTON_WIDTH_HEIGHT * mScale, BUTTON_WIDTH_HEIGHT * mScale);
        mPhoto = new Photo(BUTTON_WIDTH_HEIGHT * mScale, BUTTON_WIDTH_HEIGHT * mScale);
        // bLight is static and shared by every instance; each new view resets it so it starts with
        // the torch off.
        bLight = false;

        mlineRect = new Rect();
        int res_id = ViewUtil.getResourseIdByName(VEManager.getInstance().getPackageName(), "drawable", "scan_line_portrait");
        lineDrawable = context.getResources().getDrawable(res_id);
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel for positive values; 10 dp at
     * density 2.75 gives 27.5 + 0.5, truncated to 28.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Inverse of dip2px with the same rounding; 100 px at density 3 gives 33.33 + 0.5, truncated
     * to 33.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // With no framing rect nothing is drawn and no redraw is scheduled, so the animation only
        // resumes after something else invalidates the view, such as drawViewfinder.
        Rect framingRect = CameraManager.get().getFramingRect();
        if (null == framingRect) {
            return;
        }
        // 计算按钮区域
        mTorchRect = ViewUtil.rectGivenCenter(new Point(framingRect.left / 2, BUTTON_WIDTH_HEIGHT), BUTTON_WIDTH_HEIGHT, BUTTON_WIDTH_HEIGHT);
        // Buttons are centered at half the frame's left edge; torch sits BUTTON_WIDTH_HEIGHT below
        // the top, back the same distance above the real screen bottom, photo at mid height. Frame
        // left 200 on a 1920 px tall screen gives centers (100,60), (100,1860) and (100,960).
        Point pResolution = getRealScreenSize();
        mBackRect = ViewUtil.rectGivenCenter(new Point(framingRect.left / 2, pResolution.y - BUTTON_WIDTH_HEIGHT), BUTTON_WIDTH_HEIGHT, BUTTON_WIDTH_HEIGHT);
        mPhotoRect = ViewUtil.rectGivenCenter(new Point(framingRect.left / 2, pResolution.y / 2), BUTTON_WIDTH_HEIGHT,BUTTON_WIDTH_HEIGHT);

        // For a frame 500 wide, steps 16 to 480 are drawn; at 496 the test 496 < 496 fails,
        // nothing is drawn that frame, and the step resets to 0.
        lineStep += LINE_SPEED;
        if (lineStep < framingRect.right - framingRect.left - LINE_WIDTH) {
            // 画中间那条线
            canvas.save();
            mlineRect.set(framingRect.left + lineStep, framingRect.top,
                    framingRect.left + LINE_WIDTH + lineStep,
                    framingRect.bottom);

            lineDrawable.setBounds(mlineRect);
            lineDrawable.draw(canvas);
            canvas.restore();
        } else {
            lineStep = 0;
        }

        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Corner arms are a twentieth of the frame width long and a fixed 10 px thick; a 500 px
        // wide frame gives 25 px arms.
        int CORNER_WIDTH = (framingRect.right - framingRect.left) / 20;

        // Draw the exterior (i.e. outside the framing rect) darkened
        canvas.save();
        paint.setColor(maskColor);
        // The +1 offsets treat the frame's right and bottom edges as inside it, so the mask starts
        // one pixel beyond them.
        canvas.drawRect(0, 0, width, framingRect.top, paint);
        canvas.drawRect(0, framingRect.top, framingRect.left, framingRect.bottom + 1, paint);
        canvas.drawRect(framingRect.right + 1, framingRect.top, width, framingRect.bottom + 1, paint);
        canvas.drawRect(0, framingRect.bottom + 1, width, height, paint);
        // 绘制四个边角

        paint.setColor(frameColor);
        // Each corner is two rects, a horizontal arm CORNER_WIDTH by 10 and a vertical arm 10 by
        // CORNER_WIDTH, with +1 to include the edge pixel.
        canvas.drawRect(framingRect.left, framingRect.top,framingRect.left + CORNER_WIDTH + 1,framingRect.top + 10 + 1, paint);
        canvas.drawRect(framingRect.left, framingRect.top,framingRect.left + 10 + 1, framingRect.top + CORNER_WIDTH + 1, paint);
        canvas.drawRect(framingRect.right - CORNER_WIDTH, framingRect.top,framingRect.right + 1, framingRect.top + 10 + 1, paint);
        canvas.drawRect(framingRect.right - 10, framingRect.top,framingRect.right + 1, framingRect.top + CORNER_WIDTH + 1, paint);
        canvas.drawRect(framingRect.left, framingRect.bottom - 10,framingRect.left + CORNER_WIDTH + 1, framingRect.bottom + 1, paint);
        canvas.drawRect(framingRect.left, framingRect.bottom - CORNER_WIDTH,framingRect.left + 10 + 1, framingRect.bottom + 1, paint);
        canvas.drawRect(framingRect.right - CORNER_WIDTH, framingRect.bottom - 10,framingRect.right + 1, framingRect.bottom + 1, paint);
        canvas.drawRect(framingRect.right - 10, framingRect.bottom - CORNER_WIDTH,framingRect.right + 1, framingRect.bottom + 1, paint);

        /** 如果有提示文字，绘制提示文字 */
        if (tipText != null) {
            paint.setTextAlign(Align.CENTER);
            paint.setColor(tipColor);
            paint.setTextSize(tipTextSize);
            // Not inside its own save, so this translation carries into the support text block
            // below.
            canvas.translate(framingRect.left + framingRect.width() / 2, framingRect.top + framingRect.height() * 1 / 3);
            canvas.drawText(tipText, 0, 0, paint);

        }

        // 绘制支持信息
        if (supportText != null && mShowLogo) {
            canvas.save();
            paint.setTextAlign(Align.CENTER);
            paint.setColor(supportColor);
            paint.setTextSize(supportTextSize);
            // After the tip translation the baseline lands at top + height - supportTextSize; top
            // 300, height 600, size 22 gives 300 + 200 + 400 - 22 = 878.
            canvas.translate(0, framingRect.height() * 2 / 3 - supportTextSize);
            canvas.drawText(supportText, 0, 0, paint);
            // Half the text width is estimated as characters times size over two, then the logo
            // width is added; oy centers the logo on the text's middle. Ten characters at size 22
            // with a 40x40 logo give ox 150 and oy 31.
            int ox = (int) (supportText.length() * supportTextSize / 2)
                    + logo.getWidth();
            int oy = (int) ((logo.getHeight() + supportTextSize) / 2);
            canvas.drawBitmap(logo, -ox, -oy, paint);
            canvas.restore();
        }

        /** 绘制闪光灯 */
        if (mTorch != null) {
            // Pops the save made before the mask, discarding the tip translation; each button
            // block then restores the previous button's save and opens its own, keeping saves and
            // restores paired.
            canvas.restore();
            canvas.save();
            // Drawn 30 unscaled px below the hit rect center, while back is drawn 30 px above its
            // own.
            canvas.translate(mTorchRect.exactCenterX(),
                    mTorchRect.exactCenterY() + 30);
            mTorch.draw(canvas, mContext);
        }

        if (mShowPhoto) {
            canvas.restore();
            canvas.save();
            canvas.translate(mPhotoRect.exactCenterX(), mPhotoRect.exactCenterY());
            // Logs both center coordinates joined with no separator.
            Log.i("RECT", "" + mPhotoRect.exactCenterX() + mPhotoRect.exactCenterY());
            mPhoto.draw(canvas, mContext);
        }

        if (mBack != null) {
            canvas.restore();
            canvas.save();
            canvas.translate(mBackRect.exactCenterX(),
                    mBackRect.exactCenterY() - 30);
            Log.i("RECT", "" + mBackRect.exactCenterX() + mBackRect.exactCenterY());

            mBack.draw(canvas, mContext);
            canvas.restore();
        }

        // Draws a red notice near the top right, centered at x = width - 3 * size and y = 2 *
        // size; width 1080 with size 33 gives (981, 66).
        if (!VEManager.getInstance().isReal()) {
            canvas.save();
            // A separate Paint keeps the shared paint's text settings unchanged.
            Paint mPaint = new Paint();
            mPaint.setTextAlign(Align.CENTER);
            int color = 0xffff0000; // 非正式颜色定义为红色
            mPaint.setColor(color);
            mPaint.setTextSize(supportTextSize);
            canvas.translate(this.getWidth() - supportTextSize * 4 / 2 - supportTextSize, supportTextSize * 2);
            canvas.drawText("非正式版", 0, 0, mPaint);
            canvas.restore();
        }


        // Request another update at the animation interval, but only
        // repaint the laser line,
        // not the entire viewfinder mask.
        postInvalidateDelayed(ANIMATION_DELAY, framingRect.left, framingRect.top,
                framingRect.right, framingRect.bottom);
    }

    /**
     * A full invalidate, which also restarts the redraw chain if onDraw returned early.
     */
    public void drawViewfinder() {
        invalidate();
    }

    /**
     * Only ACTION_DOWN is handled: the touch point grows to a 20x20 square, and the first hit
     * among torch, back and photo wins. Returning false means later events of the same gesture are
     * not delivered here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            final int action = event.getAction() & MotionEvent.ACTION_MASK;
            switch (action) {
                case MotionEvent.ACTION_DOWN:

                    // 获得触摸位置
                    Point iCurrentPt = new Point((int) event.getX(), (int) event.getY());
                    // 构建一个等同触摸区域的矩形
                    Rect trackRect = ViewUtil.rectGivenCenter(iCurrentPt, BUTTON_TOUCH_TOLERANCE, BUTTON_TOUCH_TOLERANCE);
                    // 点击了灯泡区域
                    if (mTorchRect != null && Rect.intersects(mTorchRect, trackRect)) {
                        // Toggles the flash through CameraManager, then mirrors the new state into
                        // the static bLight and the torch drawing.
                        if (bLight) {
                            CameraManager.get().disableFlashlight();
                            bLight = false;
                        } else {
                            CameraManager.get().enableFlashlight();
                            bLight = true;
                        }
                        mTorch.setOn(bLight);
                    } else if (mBackRect != null && Rect.intersects(mBackRect, trackRect)) {
                        // Reports the scan as unsuccessful to VEManager before closing the
                        // activity.
                        VEManager.getInstance().setSuccess(false);
                        activity.finish();
                    } else if (mPhotoRect != null && Rect.intersects(mPhotoRect, trackRect)) {
                        if (mShowPhoto) {
                            activity.onPhotoBtnClickVE();
                        }
                    }
                    break;
            }
        } catch (NullPointerException npe) {


        }
        return false;
    }

    /**
     * The bitmap argument is ignored; only a redraw is requested.
     */
    public void drawResultBitmap(Bitmap barcode) {
        invalidate();
    }

    public void setLogo(Bitmap logo) {
        this.logo = logo;

    }

    /**
     * getMetrics can leave out system decoration areas; API 14 to 16 reads getRawHeight and
     * getRawWidth by reflection, API 17 and later uses getRealSize, and any reflection failure
     * keeps the metrics values.
     */
    public Point getRealScreenSize() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int realWidth = dm.widthPixels;
        int realHeight = dm.heightPixels;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                realHeight = (Integer) Display.class.getMethod("getRawHeight")
                        .invoke(display);
                realWidth = (Integer) Display.class.getMethod("getRawWidth")
                        .invoke(display);
            } catch (Exception e) {

            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                Point realSize = new Point();
                Display.class.getMethod("getRealSize", Point.class).invoke(
                        display, realSize);
                realHeight = realSize.y;
                realWidth = realSize.x;
            } catch (Exception e) {
            }
        }
        return new Point(realWidth, realHeight);
    }

    public void setActivity(CaptureActivity activity) {
        this.activity = activity;
    }

    /**
     * Writes the static field, so every instance sees it; it changes neither the camera flash nor
     * the torch drawing.
     */
    public void setbLight(boolean bLight) {
        this.bLight = bLight;
    }

}
