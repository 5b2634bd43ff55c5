/*
 * Sizing helpers: reads the system status bar height and derives a display height from an image's
 * aspect ratio.
 */
package com.renridex.wealth.utils;

import android.content.Context;

import com.renridex.core.remote.module.ImageInfo;

public class UIUtils {

    /**
     * 状态栏高度，取系统的 status_bar_height，没有时为 0
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * 按图片宽高比算出以 width 显示时的高度；不知道尺寸时按正方形
     */
    public static int calcImageHeight(int width, ImageInfo info) {
        if (info == null || info.width <= 0 || info.height <= 0) {
            return width;
        }
        // The product is computed as a long so that width times height cannot overflow an int;
        // e.g. width 1080 for an 800x1200 image gives 1080*1200/800 = 1620.
        return (int) ((long) width * info.height / info.width);
    }
}
