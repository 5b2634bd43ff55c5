package dalravex.drcard;

import android.content.Context;
import android.graphics.Canvas;

/**
 * The back button icon, drawn from DRManager's package.
 */
class Back extends dalravex.vecard.Back {
	public Back(float width, float height) {
		super(width, height);
	}

	@Override
	public void draw(Canvas canvas, Context context) {
		draw(canvas, context, DRManager.getInstance().getPackageName());
	}
}
