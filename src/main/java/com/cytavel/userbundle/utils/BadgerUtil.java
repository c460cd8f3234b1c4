package com.cytavel.userbundle.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Puts the unread-message count on the launcher icon. MIUI reads the count from a notification
 * (its extraNotification message count); other launchers read the notification number.
 */
public class BadgerUtil {

    private static final String CHANNEL_ID = "user_badge";
    private static final int NOTIFICATION_ID = 0x0bad;

    /**
     * Shows the count on the icon; a count of 0 or less removes it.
     */
    public static void updateBadgeCount(Context context, int count) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (count <= 0) {
            manager.cancel(NOTIFICATION_ID);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "未读消息", NotificationManager.IMPORTANCE_LOW);
            channel.setShowBadge(true);
            manager.createNotificationChannel(channel);
        }
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle("未读消息")
                .setContentText("你有" + count + "条未读消息")
                .setNumber(count)
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                .setAutoCancel(true)
                .build();
        setMiuiMessageCount(notification, count);
        manager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * MIUI keeps the badge count on Notification.extraNotification; other systems have no such
     * field and keep the notification number only.
     */
    private static void setMiuiMessageCount(Notification notification, int count) {
        try {
            Field field = notification.getClass().getDeclaredField("extraNotification");
            Object extraNotification = field.get(notification);
            Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
            method.invoke(extraNotification, count);
        } catch (Exception ignored) {
            // not MIUI
        }
    }
}
