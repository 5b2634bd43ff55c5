/*
 * ScrollView that reports each scroll position change to an optional listener after the default
 * handling has run.
 */
package com.renridex.wealth.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class NoticeScrollView extends ScrollView {

    public interface OnScrollListener {
        /**
         * The arguments are the new and old horizontal and vertical scroll offsets, as
         * View.onScrollChanged passes them.
         */
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    /**
     * Only one listener is held. Setting another replaces it, and null stops reporting.
     */
    private OnScrollListener listener;

    public NoticeScrollView(Context context) {
        super(context);
    }

    public NoticeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoticeScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
