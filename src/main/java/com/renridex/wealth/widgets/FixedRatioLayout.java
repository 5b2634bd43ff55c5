/*
 * Relative layout that always measures itself as the screen width by that width divided by a ratio
 * read from XML. It ignores the measure specs the parent passes in.
 */
package com.renridex.wealth.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import com.renridex.wealth.R;

public class FixedRatioLayout extends RelativeLayout {

    private float whRatio;

    public FixedRatioLayout(Context context) {
        this(context, null);
    }

    public FixedRatioLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixedRatioLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FixedRatioLayout, 0, 0);
        // The ratio defaults to 1.0, which gives a square.
        whRatio = ta.getFloat(R.styleable.FixedRatioLayout_whRatio, 1.0f);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Display metrics are used rather than the parent's width, so the layout is full-screen
        // wide even inside a narrower container. For example, ratio 2.0 on a 1080 px screen
        // measures 1080 by 540.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Measured with exact specs of that size, so match_parent children fill it.
        super.onMeasure(MeasureSpec.makeMeasureSpec(dm.widthPixels, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) (dm.widthPixels / whRatio), MeasureSpec.EXACTLY));
    }
}
