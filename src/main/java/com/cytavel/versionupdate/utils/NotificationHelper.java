/*
 * Shows a single status-bar notification for an app update download. initNotification posts an
 * ongoing notification, updateProgress redraws its progress bar, and
 * showDownloadCompleteNotification replaces it with one that opens the package installer for the
 * downloaded APK. All three share notification id 2011 and the cached builder mBuilder, so each
 * post replaces the previous one instead of stacking. updateProgress does nothing until
 * initNotification has created the builder, while the completion method rebuilds one from the
 * saved icon if needed.
 */
package com.cytavel.versionupdate.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.hello.pet.R;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;

/**
 * 状态栏更新控制器
 **/
public class NotificationHelper {

    // 通知channelId
    private static final String CHANNEL_ID = "app_version_update_channel_id";
    // 通知channelName
    private static final CharSequence CHANNEL_NAME = "app_version_update_channel_name";
    /**
     * One fixed id means every notify call from this class overwrites the same entry.
     */
    private static final int DOWNLOAD_NOTIFY_ID = 2011;

    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;
    private Context mContext;
    /**
     * Holds the last progress value posted; it is reset to 0 on clear so a new download redraws
     * from its first change.
     */
    private int mOldRate = 0;
    /**
     * Keeps the icon from initNotification so the completion notification can be rebuilt after the
     * builder has been dropped.
     */
    private int iconRsId = 0;

    /**
     * 初始化
     */
    public NotificationHelper(Context context) {
        mContext = context;
        //获取NotificationManager实例
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void clearNotification() {
        mOldRate = 0;
        // Cancelling before a new builder is made removes any notification left over from an
        // earlier download.
        mNotificationManager.cancel(DOWNLOAD_NOTIFY_ID);
        mBuilder = null;
    }

    /**
     * 获取创建Notification的Builder对象
     *
     * @return Builder对象
     */
    private NotificationCompat.Builder getNotificationBuilder(int resId) {
        return new NotificationCompat.Builder(mContext, CHANNEL_ID)
                // 设置通知标题
                .setContentTitle(UpdateUtils.getAppName(mContext))
                // 设置通知的内容
                .setContentText("")
                .setSmallIcon(resId)
                .setOngoing(true)
                .setAutoCancel(true)
                // 通知产生的时间，会在通知信息里显示
                .setWhen(System.currentTimeMillis());
    }


    public void initNotification(int resId) {
        iconRsId = resId;
        clearNotification();
        // Android O上对Notification进行了修改，如果设置的targetSDKVersion>=26建议使用此种方式创建通知
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // High importance is paired with vibration and lights turned off; creating a channel
            // whose id already exists does not add a duplicate, so repeated init calls are
            // harmless.
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableVibration(false);
            notificationChannel.enableLights(false);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
        //创建Notification的Builder对象
        mBuilder = getNotificationBuilder(resId);
        Notification notification = mBuilder.build();

        //发送通知
        mNotificationManager.notify(DOWNLOAD_NOTIFY_ID, notification);
    }


    /**
     * 状态栏显示点击安装
     *
     * @param apkFile apk文件
     */
    public void showDownloadCompleteNotification(Context context, File apkFile) {
        if (mBuilder == null) {
            //创建Notification的Builder对象
            mBuilder = getNotificationBuilder(iconRsId);
        }
        // The progress notification is cancelled first, so the completion notice is posted as a
        // new notification rather than an update of the progress one.
        mNotificationManager.cancel(DOWNLOAD_NOTIFY_ID);
        //点击安装事件
        Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
        // NEW_TASK is needed because the activity starts from a notification outside any task; the
        // read grant lets the installer open the URI from AndPermission.getFileUri.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(AndPermission.getFileUri(context, apkFile), "application/vnd.android.package-archive");
        // FLAG_IMMUTABLE exists only from API 23, so older versions pass no flags.
        int piFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
        PendingIntent pending = PendingIntent.getActivity(context, 0, intent, piFlags);

        mBuilder.setContentIntent(pending)
                .setContentTitle(UpdateUtils.getAppName(context.getApplicationContext()))
                .setContentText(mContext.getString(R.string.app_update_str_version_update_download_complete))
                .setProgress(0, 0, false)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL);
        Notification notification = mBuilder.build();
        // Assigning flags replaces every flag the builder set, including the ongoing flag, and
        // leaves only auto-cancel so a tap dismisses the notification.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(DOWNLOAD_NOTIFY_ID, notification);
    }

    /**
     * 更新状态栏下载进度，最小单位是1
     *
     * @param rate 新进度
     */
    public void updateProgress(int rate) {
        // Repeated calls with the same rate skip the rebuild and notify. For example, rates 5, 5,
        // 6 post twice.
        if (mOldRate != rate) {
            if (mBuilder != null) {
                // The bar's maximum is 100, so rate reads as a percentage; for example, 40 fills
                // it to 40%.
                mBuilder.setContentTitle(UpdateUtils.getAppName(mContext))
                        .setContentText(mContext.getString(R.string.app_update_str_version_update_download_progress, rate))
                        .setProgress(100, rate, false)
                        .setWhen(System.currentTimeMillis());
                Notification updateNotification = mBuilder.build();
                // These flags also overwrite the builder's, dropping the ongoing flag;
                // ONLY_ALERT_ONCE keeps each update from alerting again.
                updateNotification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;
                mNotificationManager.notify(DOWNLOAD_NOTIFY_ID, updateNotification);
            }
            mOldRate = rate;
        }
    }
}
