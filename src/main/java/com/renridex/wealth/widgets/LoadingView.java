/*
 * Overlay that shows a loading state, an empty message, or an error with a refresh button, by
 * switching between its loading and error child views. Every visibility change on the overlay
 * itself goes through an alpha animation. Showing happens at once, while hiding fades out over 100
 * ms. The real visibility is applied only when that animation ends, and onSuccess hides the
 * overlay through this same path.
 */
package com.renridex.wealth.widgets;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renridex.wealth.R;

public class LoadingView extends RelativeLayout {

    private View loading, error;
    private ImageView image;
    private TextView text, refresh;
    private ObjectAnimator animator;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_loading_view, this);
        loading = findViewById(R.id.layout_loading_view_loading);
        error = findViewById(R.id.layout_loading_view_error);
        image = findViewById(R.id.layout_loading_view_image);
        text = findViewById(R.id.layout_loading_view_text);
        refresh = findViewById(R.id.layout_loading_view_refresh);
    }

    /**
     * Only the inner views are switched. After onSuccess, the overlay stays hidden until
     * setVisibility(VISIBLE) is called on it.
     */
    public void startLoading() {
        loading.setVisibility(VISIBLE);
        error.setVisibility(GONE);
    }

    public void onSuccess() {
        setVisibility(GONE);
    }

    /**
     * The image keeps whatever was set last, and the refresh button is hidden, so no retry is
     * offered.
     */
    public void setEmpty(String msg) {
        loading.setVisibility(GONE);
        error.setVisibility(VISIBLE);
        text.setText(msg);
        refresh.setVisibility(GONE);
    }

    public void onError(int type, String msg, OnClickListener clickListener) {
        loading.setVisibility(GONE);
        error.setVisibility(VISIBLE);
        refresh.setVisibility(VISIBLE);
        // This replaces any listener set on the refresh button by an earlier error call.
        refresh.setOnClickListener(clickListener);
        // 类型2为网络错误
        if (type == 2) {
            image.setImageResource(R.mipmap.ic_loading_network);
        } else {
            image.setImageResource(R.mipmap.ic_loading_failure);
        }
        text.setText(msg);
    }

    @Override
    public void setVisibility(final int visibility) {
        // Showing animates alpha from 0 to 1 with duration 0. Hiding animates from 1 to 0 over 100
        // ms, and during that time the view still reports its old visibility.
        float start = visibility == VISIBLE ? 0 : 1;
        float end = visibility == VISIBLE ? 1 : 0;
        int duration = visibility == VISIBLE ? 0 : 100;
        // a fade still running from an earlier call ends first, so the latest visibility wins
        if (animator != null) {
            animator.cancel();
        }
        animator = ObjectAnimator.ofFloat(this, ALPHA, start, end);
        animator.setDuration(duration);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Calls super directly so the animation does not start again in a loop. A
                // cancelled animation applies its visibility here too, before the next one runs.
                LoadingView.super.setVisibility(visibility);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }
}
