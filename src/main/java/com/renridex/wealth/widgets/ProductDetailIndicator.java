/*
 * Page-indicator row that adds one small image per item and marks the current one as selected. All
 * sizes and padding are multiples of a dimension unit read at construction. setCount builds the
 * dots and selects the first one, and setCurrentIndex then moves the selection.
 */
package com.renridex.wealth.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renridex.wealth.R;

public class ProductDetailIndicator extends LinearLayout {

    private float unit;

    public ProductDetailIndicator(Context context) {
        this(context, null);
    }

    public ProductDetailIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductDetailIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(HORIZONTAL);
        setBackgroundResource(R.drawable.bg_product_detail_indicator);
        setGravity(Gravity.CENTER_VERTICAL);
        // Everything scales from this unit: padding is 40 units across and 15 units down, and dots
        // are 18 by 18 with 20 units between them.
        unit = getResources().getDimension(R.dimen.x1);
        setPadding((int) (unit * 40), (int) (unit * 15), (int) (unit * 40), (int) (unit * 15));
    }

    /**
     * 初始化布局
     *
     * @param totalCount 总数
     */
    public void setCount(int totalCount) {
        // Dots are added after any existing children, so earlier dots stay in place.
        for (int i = 0; i < totalCount; i++) {
            ImageView view = new ImageView(getContext());
            view.setImageResource(R.drawable.bg_product_detail_indicator_item);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (unit * 18), (int) (unit * 18));
            // Only dots after the first get a left margin, so the row starts flush with the
            // padding.
            if (i > 0)
                params.leftMargin = (int) (unit * 20);
            addView(view, params);
        }
        if (totalCount > 0)
            this.setCurrentIndex(0);
    }

    /**
     * 设置当前索引
     *
     * @param index 当前索引
     */
    public void setCurrentIndex(int index) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            // An index outside 0 to childCount-1 leaves every dot unselected.
            getChildAt(i).setSelected(index == i);
        }
    }
}
