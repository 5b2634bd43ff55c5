/*
 * Shows centered custom toasts with a warning or success icon; both are built from the same layout
 * and differ only in the icon. One static Toast, created with the application context on first
 * use, is reused by every call. Each call inflates a fresh view, puts it in that Toast and shows
 * it again.
 */
package com.renridex.wealth.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renridex.wealth.R;

public class ToastUtils {

    /**
     * Shared by both methods, so consecutive messages reuse one Toast object instead of creating
     * new ones.
     */
    static Toast sToast;

    private ToastUtils() {
    }

    public static void showWarnToast(Context context, String message, int duration) {
        View toastView = LayoutInflater.from(context).inflate(R.layout.layout_toast_warn, null, false);
        ImageView icon = toastView.findViewById(R.id.layout_toast_warn_icon);
        ((TextView) toastView.findViewById(R.id.layout_toast_warn_message)).setText(message);
        icon.setImageResource(R.mipmap.ic_toast_warn);
        // Only the first call creates the Toast; later calls, from any context, reuse it.
        if (sToast == null) {
            sToast = new Toast(context.getApplicationContext());
        }
        sToast.setGravity(Gravity.CENTER, 0, 0);
        sToast.setDuration(duration);
        sToast.setView(toastView);
        sToast.show();
    }
    public static void showSuccessToast(Context context, String message,int duration) {
        View toastView = LayoutInflater.from(context).inflate(R.layout.layout_toast_warn,null,false);
        ImageView icon = toastView.findViewById(R.id.layout_toast_warn_icon);
        ((TextView) toastView.findViewById(R.id.layout_toast_warn_message)).setText(message);
        icon.setImageResource(R.mipmap.ic_toast_success);
        // Same lazy creation as in showWarnToast, so whichever method runs first creates the
        // shared Toast.
        if (sToast == null) {
        sToast = new Toast(context.getApplicationContext());
        }
        sToast.setGravity(Gravity.CENTER, 0, 0);
        sToast.setDuration(duration);
        sToast.setView(toastView);
        sToast.show();
    }
}
