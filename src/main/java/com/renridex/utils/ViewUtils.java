/*
 * Shows a short text popup; duration goes straight to Toast, so it takes Toast.LENGTH_SHORT or
 * Toast.LENGTH_LONG.
 */
package com.renridex.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Des : View工具类
 */
public abstract class ViewUtils {

    private ViewUtils() {
    }

    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
