/*
 * Static factories for the app's custom dialogs. Each one inflates a layout, sets its texts, wraps
 * it in a Dialog with the Theme_Dialog style and the owner activity, sets the window animation,
 * then shows the dialog and returns it. All but the progress dialog also set the window width to
 * two thirds of the screen. Button clicks dismiss the dialog before passing BUTTON_POSITIVE or
 * BUTTON_NEGATIVE to an optional listener, and callers keep the returned Dialog to change or
 * dismiss it later.
 */
package com.renridex.wealth.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.renridex.wealth.R;

public class DialogUtils {

    /**
     * Show tip dialog.
     * 显示出错提示框
     * @param activity the activity
     * @param msg      the msg
     * @return the dialog
     */
    public static Dialog showTipDialog(final Activity activity,CharSequence msg){

        // Inflating with no parent drops the XML root's layout params; the width is set on the
        // window further down instead.
        @SuppressLint("InflateParams") View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_tips, null);
        TextView msgTv = contentView.findViewById(R.id.dialog_tips_message);
        msgTv.setText(msg);

        final Dialog dialog = new Dialog(activity,R.style.Theme_Dialog);
        dialog.setContentView(contentView);
        dialog.setOwnerActivity(activity);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Two thirds of the screen width in pixels: 1080 px gives 1080 / 3F * 2 = 720. Dividing by
        // a float avoids truncating before the multiply.
        params.width = (int) (activity.getResources().getDisplayMetrics().widthPixels/ 3F *2);
        // The changed attributes only take effect once they are written back to the window.
        window.setAttributes(params);
        window.setWindowAnimations(R.style.dialog_animation);

        dialog.show();
        return dialog;
    }

    /**
     * Show progress dialog.
     * 显示进度条
     * @param activity the activity
     * @param msg      the msg
     * @return the dialog
     */
    public static Dialog showProgressDialog(final Activity activity,CharSequence msg){
        // The width is left to the layout, and cancel behaviour is left to the caller, as
        // partnerLogin does with setCancelable.
        @SuppressLint("InflateParams") View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_progress, null);
        // The progress layout reuses the message id from the tips layout.
        TextView msgTv = contentView.findViewById(R.id.dialog_tips_message);
        msgTv.setText(msg);
        // 动态图
        final ImageView loadingView = contentView.findViewById(R.id.dialog_tips_loading);
        // Glide caches only the decoded resource on disk, and binding the load to the activity
        // ties it to that activity's lifecycle.
        RequestOptions opt = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(activity).load(R.mipmap.network_loading).apply(opt).into(loadingView);

        final Dialog dialog = new Dialog(activity,R.style.Theme_Dialog);
        dialog.setContentView(contentView);
        dialog.setOwnerActivity(activity);

        dialog.getWindow().setWindowAnimations(R.style.dialog_animation);

        // The dialog is already showing when it is returned.
        dialog.show();
        return dialog;
    }

    /**
     * Show single dialog.
     * 单个按钮的对话框
     * @param activity the activity
     * @param content  the content
     * @param msg      the msg
     * @param listener the listener
     * @return the dialog
     */
    public static Dialog showSingleDialog(final Activity activity, final String content, CharSequence msg, final DialogInterface.OnClickListener listener){
        // content is the button label and msg the body text.
        final Dialog dialog = new Dialog(activity,R.style.Theme_Dialog);
        @SuppressLint("InflateParams") View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_single, null);
        TextView msgTv = contentView.findViewById(R.id.dialog_single_message);
        msgTv.setText(msg);
        TextView positiveTv = contentView.findViewById(R.id.dialog_single_positive);
        positiveTv.setText(content);
        contentView.findViewById(R.id.dialog_single_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so the listener never needs to
                // close it itself.
                dialog.dismiss();
                if(listener!=null){
                    listener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
                }
            }
        });

        dialog.setContentView(contentView);
        dialog.setOwnerActivity(activity);

        // A touch outside does not close it, but it stays cancelable, so the back key still does.
        dialog.setCanceledOnTouchOutside(false);
        Window w = dialog.getWindow();
        WindowManager.LayoutParams wp = w.getAttributes();
        wp.width = (int) (activity.getResources().getDisplayMetrics().widthPixels/ 3F *2);
        w.setAttributes(wp);
        w.setWindowAnimations(R.style.dialog_animation);

        dialog.show();
        return dialog;
    }

    /**
     * Show twins dialog.
     * 公用对话框，一共两个按钮
     * @param activity        the activity
     * @param positiveContent the positive
     * @param negativeContent the negative
     * @param msg             the msg
     * @param listener        the listener
     * @return the dialog
     */
    public static Dialog showTwinsDialog(final Activity activity, final String positiveContent, final String negativeContent, String msg, final DialogInterface.OnClickListener listener){
        // Both buttons report through one listener, which tells them apart by BUTTON_POSITIVE or
        // BUTTON_NEGATIVE.
        final Dialog dialog = new Dialog(activity,R.style.Theme_Dialog);
        @SuppressLint("InflateParams") View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_twins, null);
        TextView msgTv = contentView.findViewById(R.id.dialog_twins_message);
        msgTv.setText(msg);
        TextView positiveTv = contentView.findViewById(R.id.dialog_twins_positive);
        positiveTv.setText(positiveContent);
        TextView negativeTv = contentView.findViewById(R.id.dialog_twins_negative);
        negativeTv.setText(negativeContent);
        contentView.findViewById(R.id.dialog_twins_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(listener!=null){
                    listener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
                }
            }
        });

        contentView.findViewById(R.id.dialog_twins_negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(listener!=null){
                    listener.onClick(dialog,DialogInterface.BUTTON_NEGATIVE);
                }
            }
        });

        dialog.setContentView(contentView);
        dialog.setOwnerActivity(activity);

        Window w = dialog.getWindow();
        WindowManager.LayoutParams wp = w.getAttributes();
        wp.width = (int) (activity.getResources().getDisplayMetrics().widthPixels/ 3F *2);
        w.setAttributes(wp);
        w.setWindowAnimations(R.style.dialog_animation);

        dialog.show();
        return dialog;
    }

    /**
     * Show upgrade dialog.
     * 升级提示框 两个按钮
     * @param activity  the activity
     * @param title     the title
     * @param msg       the msg
     * @param listener  the listener
     * @return  dialog
     */
    public static Dialog showUpgradeDialog(final Activity activity, String title,String msg, final DialogInterface.OnClickListener listener){
        // Only the title and message are set here; the button labels come from the dialog_upgrade
        // layout.
        final Dialog dialog = new Dialog(activity,R.style.Theme_Dialog);
        @SuppressLint("InflateParams") View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_upgrade, null);
        TextView msgTv = contentView.findViewById(R.id.dialog_upgrade_message);
        msgTv.setText(msg);
        TextView titleTv =  contentView.findViewById(R.id.dialog_upgrade_title);
        titleTv.setText(title);
        contentView.findViewById(R.id.dialog_upgrade_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            }
        });

        contentView.findViewById(R.id.dialog_upgrade_negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            }
        });

        dialog.setContentView(contentView);
        dialog.setOwnerActivity(activity);

        Window w = dialog.getWindow();
        WindowManager.LayoutParams wp = w.getAttributes();
        wp.width = (int) (activity.getResources().getDisplayMetrics().widthPixels/ 3F *2);
        w.setAttributes(wp);

        w.setWindowAnimations(R.style.dialog_animation);

        dialog.show();
        return dialog;
    }
}
