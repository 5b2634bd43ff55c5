/*
 * Collects a status bar setup for one window, either an activity's or a dialog's, through chained
 * setters, and applies it only when init is called. init makes the status bar transparent and lets
 * content draw under it. It then chooses dark icons, a black tint or full transparency, and can
 * make the first content view fit the system windows. The setters only store values, so they must
 * be called before init.
 */
package com.renridex.wealth.widgets.immersion;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

/**
 * 沉浸式状态栏：透明状态栏，内容可留出状态栏高度，支持深色状态栏图标
 * (不支持深色图标的系统上改为按 alpha 加深状态栏)。用完调用 destroy 释放。
 */
public class ImmersionBar {

    private Window mWindow;
    private boolean mFitsSystemWindows;
    private boolean mDarkFont;
    private float mStatusBarAlpha;

    private ImmersionBar(Window window) {
        mWindow = window;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity.getWindow());
    }

    public static ImmersionBar with(DialogFragment dialogFragment, Dialog dialog) {
        return new ImmersionBar(dialog.getWindow());
    }

    /**
     * 内容是否留出状态栏的高度
     */
    public ImmersionBar fitsSystemWindows(boolean fits) {
        mFitsSystemWindows = fits;
        return this;
    }

    /**
     * 状态栏深色图标；系统不支持时状态栏按 statusAlpha 加深
     */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        mDarkFont = isDarkFont;
        mStatusBarAlpha = statusAlpha;
        return this;
    }

    public void init() {
        // Does nothing before Lollipop, where setStatusBarColor is not available, or after destroy
        // has dropped the window.
        if (mWindow == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        mWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = mWindow.getDecorView();
        int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        // The light status bar flag exists only from Marshmallow on. Below that, dark icons are
        // not possible, so the bar is tinted black instead; e.g. statusAlpha 0.2 gives alpha
        // (int)(0.2*255) = 51.
        if (mDarkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            uiFlags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            mWindow.setStatusBarColor(Color.TRANSPARENT);
        } else if (mDarkFont) {
            mWindow.setStatusBarColor(Color.argb((int) (mStatusBarAlpha * 255), 0, 0, 0));
        } else {
            mWindow.setStatusBarColor(Color.TRANSPARENT);
        }
        decorView.setSystemUiVisibility(uiFlags);
        ViewGroup content = mWindow.findViewById(android.R.id.content);
        if (mFitsSystemWindows && content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(true);
        }
    }

    /**
     * 释放对窗口的引用
     */
    public void destroy() {
        mWindow = null;
    }
}
