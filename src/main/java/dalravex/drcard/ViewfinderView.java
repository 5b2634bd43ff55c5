/*
 * Draws the scanning overlay above the camera preview and turns taps on that overlay into torch,
 * photo and back actions. onDraw reads the framing rectangle from CameraManager and paints, in
 * order: a moving vertical line, a darkened mask around the frame, corner brackets, tip text,
 * optional support text with the logo bitmap, three buttons in the strip left of the frame, and a
 * red label when DRManager reports a non-real build. onDraw also recomputes the button hit
 * rectangles each frame, and onTouchEvent tests taps against them, so taps do nothing until the
 * first draw. setLogo must supply a bitmap before drawing whenever the logo is shown, and
 * setActivity must be called before back and photo taps can act. Torch state lives in the static
 * bLight, shared by every instance.
 */
package dalravex.drcard;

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

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder
 * rectangle and partial transparency outside it, as well as the scan line
 * animation.
 */
public final class ViewfinderView extends View {

	private static final String TAG = "ViewfinderView";
	/**
	 * Delay in milliseconds before the redraw that onDraw schedules at its end, which keeps the
	 * line moving.
	 */
	private static final long ANIMATION_DELAY = 10L;
	private static final int OPAQUE = 0xFF;

	private final Paint paint;
	private final int maskColor;
	private final int frameColor;
	private int scannerAlpha;
	private int Round;
	private final int tipColor;
	private final String tipText;
	private final int supportColor;
	private final String supportText;
	private Bitmap logo;
	private final float tipTextSize;
	private final float supportTextSize;
	private static final float SUPPORT_FONT_SIZE = 22.0f;
	/**
	 * Static, so every instance shares one torch state. It is flipped by taps and OnFlashBtnClick,
	 * and reset to false by the constructor.
	 */
	public static boolean bLight = false;
	private CaptureActivity activity;

	private final Torch mTorch;
	private final Back mBack;
	private final Photo mPhoto;
	private Rect mBackRect = null;
	private Rect mPhotoRect = null;
	private Rect mTorchRect = null;
	/**
	 * Button size in pixels. Hit rectangles use it unscaled, while the drawn buttons are 60 *
	 * mScale.
	 */
	private static final int BUTTON_WIDTH_HEIGHT = 60;
	/**
	 * A tap is modeled as a square of this size built around the touch point, so a tap just
	 * outside a button can still hit it.
	 */
	private static final int BUTTON_TOUCH_TOLERANCE = 20;
	/**
	 * Density divided by 1.5. For example, density 3.0 gives 2.0, so 60-px buttons are drawn at
	 * 120 px.
	 */
	private float mScale = 1.0f;
	private Context mContext;
	private boolean mShowLogo = true;
	private boolean mShowPhoto = true;

	private Rect mlineRect;
	private Drawable lineDrawable;
	/**
	 * Horizontal offset of the line inside the frame, advanced by LINE_SPEED pixels on each draw.
	 */
	private int lineStep = 0;
	private final int LINE_WIDTH = 4;// 线宽
	private final int LINE_SPEED = 16;// 播放速度

	// This constructor is used when the class is built from an XML resource.
	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		paint = new Paint();

		Resources resources = getResources();

		String packageName = DRManager.getInstance().getPackageName();

		maskColor = resources.getColor(ViewUtil.getResourseIdByName(packageName, "color", "viewfinder_mask"));
		frameColor = DRManager.getInstance().getScanFrameColor();
		scannerAlpha = 0;
		Round = 48;
		tipColor = DRManager.getInstance().getTipColor();
		tipText = DRManager.getInstance().getTipText();
		supportColor = Color.WHITE;
		supportText = new String("本技术由示例科技提供");
		// At density 1.5 the scale is 1 and sizes are unchanged. At density 2.0 it is about 1.33,
		// so the 22-px support text becomes about 29.3 px.
		mScale = getResources().getDisplayMetrics().density / 1.5f;
		tipTextSize = DRManager.getInstance().getTipTextSize() * mScale;
		supportTextSize = SUPPORT_FONT_SIZE * mScale;

		mShowLogo = DRManager.getInstance().ismShowLogo();
		mShowPhoto = DRManager.getInstance().ismShowPhoto();

		mTorch = new Torch(BUTTON_WIDTH_HEIGHT * mScale, BUTTON_WIDTH_HEIGHT
				* mScale);
		mBack = new Back(BUTTON_WIDTH_HEIGHT * mScale, BUTTON_WIDTH_HEIGHT
				* mScale);
		mPhoto = new Photo(BUTTON_WIDTH_HEIGHT * mScale, BUTTON_WIDTH_HEIGHT
				* mScale);
		// Clears the shared torch flag so a previous view's torch state does not carry into this
		// one.
		bLight = false;
		// 闪动线
		mlineRect = new Rect();
		// 默认竖屏
		int drawableId = ViewUtil.getResourseIdByName(packageName, "drawable", "scan_line_portrait");
		// The drawable is stretched to mlineRect on every frame, so its own size does not matter.
		lineDrawable = context.getResources().getDrawable(drawableId);


	}

	/**
	 * Adding 0.5 rounds positive results to the nearest integer. For example, 24 dp at density 2
	 * gives 48.5, which becomes 48.
	 */
	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * For example, 50 px at density 1.5 gives 33.3 + 0.5, which becomes 33.
	 */
	public static int px2dip(Context context, float pxValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	@Override
	public void onDraw(Canvas canvas) {

		Rect frame = CameraManager.get().getFramingRect();
		// With no frame, nothing is drawn and no further redraw is scheduled. The animation only
		// resumes after another invalidate, such as drawViewfinder.
		if (frame == null) {
			return;
		}
		// All three buttons are centered at frame.left / 2: torch 60 px below the top, back 60 px
		// above the real screen bottom, photo at half the screen height.
		mTorchRect = ViewUtil.rectGivenCenter(new Point(frame.left / 2, BUTTON_WIDTH_HEIGHT), BUTTON_WIDTH_HEIGHT, BUTTON_WIDTH_HEIGHT);
		Point point = getRealScreenSize();
		mBackRect = ViewUtil.rectGivenCenter(new Point(frame.left / 2, point.y - BUTTON_WIDTH_HEIGHT), BUTTON_WIDTH_HEIGHT, BUTTON_WIDTH_HEIGHT);
		mPhotoRect = ViewUtil.rectGivenCenter(new Point(frame.left / 2, point.y / 2), BUTTON_WIDTH_HEIGHT, BUTTON_WIDTH_HEIGHT);
		// 画滚动线
		lineStep += LINE_SPEED;
		// Example with a 400-px frame: the line is drawn at offsets 16 through 384. Offset 400
		// fails 400 < 396, so that frame draws no line and the offset resets to 0.
		if (lineStep < (frame.right - frame.left - LINE_WIDTH)) {
			canvas.save();
			mlineRect.set(frame.left + lineStep, frame.top, frame.left+ LINE_WIDTH + lineStep, frame.bottom);
			lineDrawable.setBounds(mlineRect);
			lineDrawable.draw(canvas);
			canvas.restore();
		}
		else {
			lineStep = 0;
		}

		int width = canvas.getWidth();
		int height = canvas.getHeight();
		final int FRAME_WIDTH = 10;
		final float frameWidth = 1;
		// Length of each corner bracket arm, for example 20 px for a 400-px frame. FRAME_WIDTH is
		// the arm thickness.
		final int distance = (frame.right - frame.left)/20;
		// This save is popped by the restore in the torch block. Until then, the tip translation
		// stays in effect.
		canvas.save();

		// Draw the exterior (i.e. outside the framing rect) darkened
		paint.setColor(maskColor);
		// The mask is four rectangles: above, left of, right of and below the frame. The 1-px
		// frameWidth offsets leave the frame's right and bottom edges uncovered.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom + frameWidth,
				paint);
		canvas.drawRect(frame.right + frameWidth, frame.top, width,
				frame.bottom + frameWidth, paint);
		canvas.drawRect(0, frame.bottom + frameWidth, width, height, paint);

		// draw frame
		paint.setColor(frameColor);
		// topleft
		canvas.drawRect(frame.left, frame.top, frame.left + distance
				+ frameWidth, frame.top + FRAME_WIDTH + frameWidth, paint);
		canvas.drawRect(frame.left, frame.top, frame.left + FRAME_WIDTH
				+ frameWidth, frame.top + distance + frameWidth, paint);
		// topright
		canvas.drawRect(frame.right - distance, frame.top, frame.right
				+ frameWidth, frame.top + FRAME_WIDTH + frameWidth, paint);
		canvas.drawRect(frame.right - FRAME_WIDTH, frame.top, frame.right
				+ frameWidth, frame.top + distance + frameWidth, paint);
		// leftbottom
		canvas.drawRect(frame.left, frame.bottom - FRAME_WIDTH, frame.left
				+ distance + frameWidth, frame.bottom + frameWidth, paint);
		canvas.drawRect(frame.left, frame.bottom - distance, frame.left
				+ FRAME_WIDTH + frameWidth, frame.bottom + frameWidth, paint);
		// rightboton
		canvas.drawRect(frame.right - distance, frame.bottom - FRAME_WIDTH,
				frame.right + frameWidth, frame.bottom + frameWidth, paint);
		canvas.drawRect(frame.right - FRAME_WIDTH, frame.bottom - distance,
				frame.right + frameWidth, frame.bottom + frameWidth, paint);

		// 在扫描框上面绘制提示信息
		if (tipText != null) {
			paint.setTextAlign(Align.CENTER);
			paint.setColor(tipColor);
			paint.setTextSize(tipTextSize);

			// Moves the origin to the frame's horizontal center, one third of the way down, and
			// leaves it there for the support block.
			canvas.translate(frame.left + frame.width()/2, frame.top + frame.height() * 1/3);
			canvas.drawText(tipText, 0, 0, paint);
		}

		// 在扫描框下面画logo
		if (supportText != null && mShowLogo) {
			canvas.save();
			paint.setTextAlign(Align.CENTER);
			paint.setColor(supportColor);
			paint.setTextSize(supportTextSize);
			// This adds to the tip translation. With frame height h, the baseline lands at top +
			// h/3 + 2h/3 - size, which is the frame bottom minus the text size.
			canvas.translate(0, (frame.height() * 2 / 3) - supportTextSize);
			canvas.drawText(supportText, 0, 0, paint);
			// The text's half-width is estimated as length * size / 2. Offsetting by that plus the
			// logo width puts the bitmap's right edge at the estimated text start. The vertical
			// offset centers the bitmap at -size/2, the middle of the glyphs above the baseline.
			int textW = (int) ((supportText.length() * supportTextSize) / 2 + logo
					.getWidth());
			int textH = (int) ((logo.getHeight() + supportTextSize) / 2);
			canvas.drawBitmap(logo, -textW, -textH, paint);
			canvas.restore();
		}

		if (mTorch != null) {
			// Pops the save from the mask step, dropping the tip translation, so the torch is
			// placed in absolute coordinates, 30 px below its hit-rectangle center.
			canvas.restore();
			canvas.save();
			canvas.translate(mTorchRect.exactCenterX(),
					mTorchRect.exactCenterY() + 30);
			mTorch.draw(canvas, mContext);
		}

		if (mShowPhoto) {
			canvas.restore();

			canvas.save();
			canvas.translate(mPhotoRect.exactCenterX(),
					mPhotoRect.exactCenterY());
			Log.i("RECT",
					"" + mPhotoRect.exactCenterX() + mPhotoRect.exactCenterY());
			mPhoto.draw(canvas, mContext);
		}

		if (mBack != null) {
			canvas.restore();
			canvas.save();
			canvas.translate(mBackRect.exactCenterX(),
					mBackRect.exactCenterY() - 30);
			Log.i("RECT",
					"" + mBackRect.exactCenterX() + mBackRect.exactCenterY());
			mBack.draw(canvas, mContext);
			canvas.restore();
		}
		if (!DRManager.getInstance().isReal()) {
			canvas.save();
			Paint fPaint = new Paint();
			fPaint.setTextAlign(Align.CENTER);
			fPaint.setColor(Color.RED);
			fPaint.setTextSize(supportTextSize);
			// For example, with a text size of 22, the label is centered at x = width - 66 and y =
			// 44.
			canvas.translate(getWidth()-(supportTextSize*4/2)-supportTextSize, supportTextSize*2);
			canvas.drawText("非正式版", 0, 0, fPaint);
			canvas.restore();

		}
		// Request another update at the animation interval, but only
		// repaint the laser line,
		// not the entire viewfinder mask.
		postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top,
				frame.right, frame.bottom);

	}

	/**
	 * Forces a full redraw, which also restarts the animation after a frame first becomes
	 * available.
	 */
	public void drawViewfinder() {
		invalidate();
	}

	/**
	 * Toggles the flash and the shared flag but, unlike a tap on the overlay, does not call
	 * mTorch.setOn.
	 */
	public void OnFlashBtnClick(View view) {
		if (bLight) {
			CameraManager.get().disableFlashlight();
			bLight = false;
		} else {
			CameraManager.get().enableFlashlight();
			bLight = true;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any NullPointerException raised while handling the tap, for example when setActivity was
		// never called, is swallowed and the tap is ignored.
		try {
			// Only the initial down acts. Masking drops the pointer-index bits. Torch, back and
			// photo are tested in that order, and the first overlap wins.
			if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
				// 屏幕上点击点,用小矩形来模拟
				Rect click = ViewUtil.rectGivenCenter(new Point((int) event.getX(), (int) event.getY()), BUTTON_TOUCH_TOLERANCE, BUTTON_TOUCH_TOLERANCE);

				// 点击到了闪关灯
				if (mTorchRect != null && Rect.intersects(mTorchRect, click)) {
					if (bLight) {
						CameraManager.get().disableFlashlight();
						bLight = false;
					} else {
						CameraManager.get().enableFlashlight();
						bLight = true;
					}
					// Keeps the torch icon in step with the flash state.
					mTorch.setOn(bLight);
				}
				// 点击到了返回
				else if (mBackRect != null && Rect.intersects(mBackRect, click)) {
					// Marks the scan as unsuccessful before closing, so whatever reads DRManager
					// sees no card.
					DRManager.getInstance().setSuccess(false);
					activity.finish();
				}
				// 点击到了照相
				else if (mPhotoRect != null && Rect.intersects(mPhotoRect, click)) {
					activity.onPhotoBtnClickDR();
				}
			}
		} catch (NullPointerException npe) {

		}
		// Returning false from the down event means later events of the same gesture are not
		// delivered to this view.
		return false;
	}

	/**
	 * The bitmap is ignored; the view is only redrawn.
	 */
	public void drawResultBitmap(Bitmap barcode) {
		invalidate();
	}

	public void setLogo(Bitmap logobitmap) {
		logo = logobitmap;
	}

	/**
	 * Starts from getMetrics, which can exclude system bars. On API 14–16 it reads getRawHeight
	 * and getRawWidth through reflection; on API 17 and later it reads getRealSize. If reflection
	 * fails, the metrics values are kept.
	 */
	public Point getRealScreenSize() {
		Point point = new Point();
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		Display disPlay = wm.getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		disPlay.getMetrics(outMetrics);
		int heightPixels = outMetrics.heightPixels;
		int widthPixels = outMetrics.widthPixels;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			try {
				heightPixels = (Integer) Display.class.getMethod("getRawHeight")
						.invoke(disPlay);
				widthPixels = (Integer) Display.class.getMethod("getRawWidth")
						.invoke(disPlay);
			} catch (Exception e) {
			}
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			Point realSize = new Point();
			try {
				Display.class.getMethod("getRealSize", Point.class).invoke(
						disPlay, realSize);
				heightPixels = realSize.y;
				widthPixels = realSize.x;
			} catch (Exception e) {
			}
		}
		point.x = widthPixels;
		point.y = heightPixels;
		return point;
	}

	public void setActivity(CaptureActivity activity) {
		this.activity = activity;
	}

	/**
	 * Only changes the shared flag. The flash hardware and the torch icon are left as they are.
	 */
	public void setbLight(boolean bLight) {
		ViewfinderView.bLight = bLight;
	}

}
