/*
 * Downloads an update APK in the background with progress in a notification, then opens the
 * package installer, the same flow as ForceUpgradeService but without a dialog. onStartCommand
 * builds the notification, posts it and starts a DownloadTask with this service as its listener.
 * On Android 8.0 and later the notification uses a channel and a custom view; earlier versions set
 * its public fields directly. Progress redraws the bar at most once a second. Completion removes
 * the notification and launches the installer, failure only removes it, and both paths stop the
 * service.
 */
package com.renridex.wealth.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.renridex.wealth.R;

import java.io.File;
import java.util.List;

/**
 * 更新Service
 */
public class UpgradeService extends Service implements DownloadTask.OnDownloadListener {
    /**
     * The same id is used for every notify and cancel, so updates replace the one notification
     * instead of stacking.
     */
    private static final int NOTIFICATION_ID = 1;
    /**
     * Created in onStartCommand and reused by the download callbacks, which expect it to be set
     * before any of them runs.
     */
    private Notification notification;
    private NotificationManager manager;
    private long mLastUpdateTime;//通知上次更新的时间

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Notification channels are required from Android 8.0. Creating a channel with an
            // existing id again does not add a second one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android 8.0
                NotificationChannel channel = new NotificationChannel("linlang_notification_channel_01", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
                channel.setDescription("琳琅慧版本升级下载中……");
                manager.createNotificationChannel(channel);
                RemoteViews loadView = new RemoteViews(getPackageName(), R.layout.notification_download);
                // The channel id here must match the channel created above, or the notification is
                // not shown.
                notification = new Notification.Builder(this)
                        .setCustomContentView(loadView)
                        .setDefaults(Notification.DEFAULT_SOUND)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setTicker("版本更新下载中……")
                        .setChannelId("linlang_notification_channel_01")
                        .build();
            } else {
                // Before Android 8.0, the notification is built by setting its public fields
                // directly.
                notification = new Notification();
                notification.icon = R.mipmap.ic_launcher;
                notification.tickerText = "版本更新下载中……";
                notification.contentView = new RemoteViews(getPackageName(), R.layout.notification_download);
                // Only this path writes a status text into the custom layout.
                notification.contentView.setTextViewText(R.id.load_text, "版本更新下载中……");
                // FLAG_AUTO_CANCEL lets a tap dismiss the notification.
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                notification.defaults |= Notification.DEFAULT_SOUND;
            }
            String apkDownloadUrl = intent.getStringExtra("appDownloadUrl");
            String versionName = intent.getStringExtra("appVersion");
            // Posting before the download starts means the bar is visible before the first
            // progress update.
            manager.notify(NOTIFICATION_ID, notification);
            DownloadTask task = new DownloadTask(apkDownloadUrl, this, versionName);
            task.execute();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onProgressChanged(long curSize, final long countSize) {
        if (System.currentTimeMillis() - mLastUpdateTime >= 1000) {
            // countSize stays 0 when the server sends no Content-Length
            int count = countSize > 0 ? (int) (curSize * 100 / countSize) : 0;
            // Example: 3,000,000 of 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25.
            // Multiplying before dividing keeps integer precision, and the long product avoids
            // overflow.
            notification.contentView.setProgressBar(R.id.progress_load, 100, count, false);
            // Clearing the defaults keeps each repeated notify from playing the default sound
            // again.
            notification.defaults = 0;
            manager.notify(NOTIFICATION_ID, notification);
            mLastUpdateTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onCompleted(String filePath, boolean installNow) {
        // The progress notification is removed before the installer opens, whether or not the file
        // turns out usable.
        manager.cancel(NOTIFICATION_ID);
        File apkFile = new File(filePath);
        if (apkFile.exists() && apkFile.length() > 0) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri apkUri = FileProvider.getUriForFile(this,
                        "com.renridex.wealth.fileProvider", apkFile);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                // setFlags replaces the read flag set above. Read access therefore comes from the
                // grants in the loop below.
                intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                List<ResolveInfo> resInfoList = getPackageManager()
                        .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    // Each activity able to handle the install intent gets read and write access
                    // to the content URI.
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
        // On failure the notification is removed and the service stops, with no message shown to
        // the user.
        manager.cancel(NOTIFICATION_ID);
        stopSelf();
    }
}
