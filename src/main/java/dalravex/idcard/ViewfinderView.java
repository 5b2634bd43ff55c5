/*
 * Draws the ID card overlay each time the view is drawn. Button rectangles are placed from the
 * camera's framing rect and kept so that onTouchEvent can hit-test them. Sizes scale with screen
 * density, with 1.5 as the base. The torch state lives in the static bLight, which this view
 * resets on creation and toggles on touch, telling IDCardManager each time.
 */
package dalravex.idcard;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * Laid over the ID card preview: darkens all but the scan frame, shows the tip for the side asked
 * for, and the torch, photo and back buttons beside the frame.
 */
public final class ViewfinderView extends View {
	/**
	 * This size is scaled by mScale. At density 3.0, mScale is 2, so a button is 120 px.
	 */
	private static final int BUTTON_WIDTH_HEIGHT = 60;
	/**
	 * The side of the touch square in raw pixels, not scaled.
	 */
	private static final int BUTTON_TOUCH_TOLERANCE = 20;

	/**
	 * Whether the torch is on; Torch draws its icon from it.
	 */
	public static boolean bLight = false;

	private final CaptureActivity activity;
	private final Paint paint = new Paint();
	private final int maskColor;
	private final float mScale;
	private final Torch mTorch;
	private final Photo mPhoto;
	private final Back mBack;
	private Bitmap logo;
	/**
	 * These are set in onDraw and stay null until the first draw with a framing rect.
	 */
	private Rect mTorchRect, mPhotoRect, mBackRect;

	public ViewfinderView(CaptureActivity activity) {
		super(activity);
		this.activity = activity;
		IDCardManager manager = IDCardManager.getInstance();
		maskColor = getResources().getColor(ViewUtil.getResourseIdByName(manager.getPackageName(), "color", "viewfinder_mask"));
		// A density of 1.5 gives a scale of 1, and a density of 2.0 gives about 1.33.
		mScale = getResources().getDisplayMetrics().density / 1.5f;
		float size = BUTTON_WIDTH_HEIGHT * mScale;
		mTorch = new Torch(size, size);
		mPhoto = new Photo(size, size);
		mBack = new Back(size, size);
		if (manager.isShowLogo()) {
			logo = BitmapFactory.decodeResource(getResources(), ViewUtil.getResourseIdByName(manager.getPackageName(), "drawable", "yidaoboshi"));
		}
		// bLight is static, so it is reset here in case an earlier screen left it true.
		bLight = false;
	}

	@Override
	public void onDraw(Canvas canvas) {
		Rect frame = CameraManager.get().getFramingRect();
		if (frame == null) {
			return;
		}
		IDCardManager manager = IDCardManager.getInstance();
		int width = getWidth();
		int height = getHeight();
		int size = (int) (BUTTON_WIDTH_HEIGHT * mScale);
		// Buttons are centred in the strip left of the frame, at x = frame.left/2. For example,
		// with left 200, size 60 and height 720, the centres are (100,60), (100,360) and
		// (100,660).
		mTorchRect = ViewUtil.rectGivenCenter(new Point(frame.left / 2, size), size, size);
		mPhotoRect = ViewUtil.rectGivenCenter(new Point(frame.left / 2, height / 2), size, size);
		mBackRect = ViewUtil.rectGivenCenter(new Point(frame.left / 2, height - size), size, size);

		ViewUtil.drawScanFrame(canvas, this, frame, paint, maskColor, manager.getScanFrameColor(), 4 * mScale);
		paint.setTextSize(manager.getTipTextSize() * mScale);
		paint.setColor(manager.getTipRightColor());
		String tip = activity.isFront() ? manager.getTipFrontRightText() : manager.getTipBackRightText();
		canvas.drawText(tip, frame.exactCenterX(), frame.top + frame.height() / 3, paint);
		if (logo != null) {
			// The logo is centred horizontally, with its bottom a quarter of a button above the
			// frame's bottom edge.
			canvas.drawBitmap(logo, frame.exactCenterX() - logo.getWidth() / 2, frame.bottom - logo.getHeight() - size / 4, null);
		}
		// isReal comes from CaptureActivity.checkVersion.
		if (!manager.isReal()) {
			paint.setColor(Color.RED);
			canvas.drawText("非正式版", width - 3 * size, size, paint);
		}

		// Each icon draws itself centred on the origin, so the canvas is moved to the button
		// centre and then restored.
		canvas.save();
		canvas.translate(mTorchRect.exactCenterX(), mTorchRect.exactCenterY());
		mTorch.draw(canvas, getContext());
		canvas.restore();
		if (manager.isShowPhoto()) {
			canvas.save();
			canvas.translate(mPhotoRect.exactCenterX(), mPhotoRect.exactCenterY());
			mPhoto.draw(canvas, getContext());
			canvas.restore();
		}
		canvas.save();
		canvas.translate(mBackRect.exactCenterX(), mBackRect.exactCenterY());
		mBack.draw(canvas, getContext());
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN is handled. Before the first draw mTorchRect is null, so touches are
		// ignored.
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN && mTorchRect != null) {
			// Any overlap between this 20×20 square and a button counts, so near misses still hit.
			// The torch is tested first and wins where buttons overlap.
			Rect click = ViewUtil.rectGivenCenter(new Point((int) event.getX(), (int) event.getY()), BUTTON_TOUCH_TOLERANCE, BUTTON_TOUCH_TOLERANCE);
			if (Rect.intersects(mTorchRect, click)) {
				bLight = !bLight;
				IDCardManager.getInstance().setFlash(bLight);
				mTorch.setOn(bLight);
				invalidate();
			} else if (Rect.intersects(mBackRect, click)) {
				activity.cancel();
			} else if (IDCardManager.getInstance().isShowPhoto() && Rect.intersects(mPhotoRect, click)) {
				activity.onPhotoBtnClickID();
			}
		}
		// Returning false on ACTION_DOWN means this view gets no later events of the gesture.
		return false;
	}
}
