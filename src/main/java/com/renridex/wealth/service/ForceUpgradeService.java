/*
 * A started service that downloads an update APK while an upgrade dialog shows its progress, then
 * opens the package installer. onStartCommand reads the URL and version extras, shows the dialog
 * over MainApplication.topActivity and starts a DownloadTask with this service as its listener.
 * Progress redraws the dialog at most once a second. Completion fills the bar and launches the
 * installer for a non-empty file; failure shows a toast and a dialog message. Both ending paths
 * stop the service.
 */
package com.renridex.wealth.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.renridex.utils.ViewUtils;
import com.renridex.wealth.MainApplication;
import com.renridex.wealth.utils.ForceUpgradeDialogUtils;

import java.io.File;
import java.util.List;

public class ForceUpgradeService extends Service implements DownloadTask.OnDownloadListener {
    private long mLastUpdateTime;//通知上次更新的时间
    /**
     * Last total size passed to the dialog. onCompleted uses it to draw a full bar, and it is 0
     * when the server sent no Content-Length.
     */
    private long size;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The default return value of onStartCommand lets the system restart the service with a
        // null intent, which this check skips.
        if (intent != null) {
            String apkDownloadUrl = intent.getStringExtra("appDownloadUrl");
            Log.i("tag","-----》"+apkDownloadUrl);
            String versionName = intent.getStringExtra("appVersion");
            // The dialog is shown before the download starts, so it is already on screen when the
            // first progress update arrives.
            ForceUpgradeDialogUtils.getInstance(MainApplication.topActivity).showDialog(versionName);
            DownloadTask task = new DownloadTask(apkDownloadUrl,this,versionName);
            task.execute();
        }
        return super.onStartCommand(intent, flags, startId);
    }
    @Override
    public void onProgressChanged(long curSize, final long countSize) {
        // Throttles dialog updates to one per second. Because mLastUpdateTime starts at 0, the
        // first update always passes and sets size.
        if (System.currentTimeMillis()-mLastUpdateTime>=1000){
            ForceUpgradeDialogUtils.getInstance(MainApplication.topActivity).showProgress(curSize,countSize);
            mLastUpdateTime = System.currentTimeMillis();
            this.size = countSize;
        }
    }

    @Override
    public void onCompleted(String filePath, boolean installNow) {
        ForceUpgradeDialogUtils utils = ForceUpgradeDialogUtils.getInstance(MainApplication.topActivity);
        // Draws the bar as complete using the last total seen, since the last throttled update may
        // have been skipped.
        utils.showProgress(size, size);
        File apkFile = new File(filePath);
        // A missing or empty file skips the installer, but the service is stopped either way.
        if (apkFile.exists() && apkFile.length() > 0) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri apkUri = FileProvider.getUriForFile(this,
                        "com.renridex.wealth.fileProvider", apkFile);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                // setFlags replaces the read flag set above. Read access therefore comes from the
                // explicit grants in the loop below.
                intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // Grants URI access to every activity that can handle this install intent, so
                // whichever installer opens can read the file.
                List<ResolveInfo> resInfoList = getPackageManager()
                        .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    grantUriPermission(packageName, apkUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
            } else {
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            }
            // A service has no task of its own, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        stopSelf();
    }

    @Override
    public void onException(Exception e, long curSize, long countSize) {
        // When no top activity is recorded, the failure is not shown to the user, but the service
        // still stops.
        if (MainApplication.topActivity!=null) MainApplication.topActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewUtils.showToast(getApplicationContext(), "下载失败，请重启应用重新下载", Toast.LENGTH_SHORT);
                ForceUpgradeDialogUtils.getInstance(MainApplication.topActivity).showMessage("下载失败，请重启应用重新下载");
            }
        });
        stopSelf();
    }
}
