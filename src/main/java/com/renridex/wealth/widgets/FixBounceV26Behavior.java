/*
 * AppBarLayout behavior that puts its own OverScroller into the inherited scroller field by
 * reflection, so that it can abort that fling itself. During a non-touch nested pre-scroll, it
 * stops any running fling. If the bar's offset is zero, it also stops the target's non-touch
 * nested scroll, then hands over to the default handling.
 */
package com.renridex.wealth.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;

/**
 * 主要是修复Android26系统AppBarLayout默认行为造成滑动一段距离又自行往上滑动的bug
 */
public class FixBounceV26Behavior extends AppBarLayout.Behavior {

    private OverScroller mScroller1;

    public FixBounceV26Behavior() {
    }

    public FixBounceV26Behavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindScrollerValue(context);
    }

    private void bindScrollerValue(Context context) {
        if (mScroller1 != null) return;
        mScroller1 = new OverScroller(context);
        try {
            // 使用反射为Behavior中scroller赋值
            Class clazz = getClass().getSuperclass().getSuperclass();
            Field field = clazz.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, mScroller1);
        } catch (Exception e) {
        }
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target,
                                  int dx, int dy, int[] consumed, int type) {
        // Only fling-driven (non-touch) scrolling is interrupted; touch scrolling passes straight
        // to the default handling.
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            if (mScroller1.computeScrollOffset()) {
                mScroller1.abortAnimation();
            }
            // A top offset of 0 means the bar is fully expanded. Stopping the target's non-touch
            // scroll there keeps the fling from moving the bar further.
            if (getTopAndBottomOffset() == 0) {
                ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
            }
        }
        super.onNestedPreScroll(coordinatorLayout, abl, target, dx, dy, consumed, type);
    }
}
