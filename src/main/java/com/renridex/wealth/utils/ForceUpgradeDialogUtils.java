/*
 * Shows a non-cancelable upgrade dialog with a download progress bar, kept as one shared instance
 * tied to the activity that created it. getInstance reuses that instance unless a different
 * activity asks while the stored one is gone or closing; in that case the dialog is rebuilt for
 * the new activity. Callers show it with a version, push byte counts through showProgress and tip
 * text through showMessage, then dismiss it.
 */
package com.renridex.wealth.utils;

import android.app.Activity;
import android.app.Dialog;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renridex.wealth.R;

public class ForceUpgradeDialogUtils {
    public static ForceUpgradeDialogUtils instance;

    private ProgressBar progressBar;
    private TextView sizeText, progressText, versionText, tipsText;

    private Dialog dialog;
    private Activity activity;

    /**
     * A null activity leaves the dialog and every view field null.
     */
    private ForceUpgradeDialogUtils(Activity activity) {
        if (activity != null) {
            this.activity = activity;
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_upgrade_force, null);
            progressBar = view.findViewById(R.id.dialog_upgrade_progress);
            sizeText = view.findViewById(R.id.dialog_upgrade_size);
            progressText = view.findViewById(R.id.dialog_upgrade_progress_text);
            versionText = view.findViewById(R.id.dialog_upgrade_version);
            tipsText = view.findViewById(R.id.dialog_upgrade_progress_tips);
            dialog = new Dialog(activity, R.style.Theme_Dialog);
            dialog.setContentView(view);
            dialog.setOwnerActivity(activity);
            // Not cancelable, so neither the back key nor an outside tap closes it; only
            // dismissDialog does.
            dialog.setCancelable(false);
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = activity.getResources().getDimensionPixelSize(R.dimen.x853);
            lp.height = activity.getResources().getDimensionPixelSize(R.dimen.x661);
            dialogWindow.setAttributes(lp);
            dialogWindow.setWindowAnimations(R.style.dialog_animation);
        }
    }

    public void showDialog(String version) {
        dialog.show();
        // Prefixes the version with V, so "2.3.0" is shown as V2.3.0.
        versionText.setText("V" + version);
    }

    public void showProgress(long downloadSize, long totalSize) {
        // totalSize > 0 prevents division by zero. The sizes are uppercased with B removed, so
        // "MB" shows as "M". The percent truncates: 3,000,000 of 8,000,000 bytes gives 300,000,000
        // / 8,000,000 = 37.
        if (activity != null && !activity.isFinishing() && totalSize > 0) {
            String downloadSizeStr = Formatter.formatShortFileSize(activity, downloadSize).toUpperCase().replace("B", "");
            String totalSizeStr = Formatter.formatShortFileSize(activity, totalSize).toUpperCase().replace("B", "");
            sizeText.setText(downloadSizeStr + "/" + totalSizeStr);
            progressBar.setProgress((int) (downloadSize * 100 / totalSize));
            progressText.setText((int) (downloadSize * 100 / totalSize) + "%");
        }
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public static ForceUpgradeDialogUtils getInstance(Activity activity) {
        // Checked once outside the lock and again inside it, so only one thread at a time can
        // replace the instance.
        if (instance == null || instance.isStale(activity)) {
            synchronized (ForceUpgradeDialogUtils.class) {
                if (instance == null || instance.isStale(activity)) {
                    instance = new ForceUpgradeDialogUtils(activity);
                }
            }
        }
        return instance;
    }

    /**
     * 创建弹窗的页面已关闭或重建，换成新页面的弹窗
     */
    private boolean isStale(Activity activity) {
        // Stale only when a non-null, different activity asks and the stored activity is null,
        // finishing or destroyed. A null argument, the same activity, or a different activity
        // while the stored one is still live all keep the current dialog.
        return activity != null && this.activity != activity
                && (this.activity == null || this.activity.isFinishing() || this.activity.isDestroyed());
    }

    public void showMessage(String message) {
        tipsText.setText(message);
    }
}
