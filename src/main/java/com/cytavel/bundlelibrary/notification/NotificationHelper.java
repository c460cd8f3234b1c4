/*
 * Registers the app's single notification channel on Android 8.0 and later and exposes its fixed
 * id for building notifications.
 */
package com.cytavel.bundlelibrary.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class NotificationHelper {
    private static final String channelId = "hello_channel";

    public static String getChannelId() {
        return channelId;
    }

    public static void createChannel(Context context) {
        // Channels exist only from API 26; on older versions nothing is created, though
        // getChannelId still returns the id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, "示例应用通知", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("示例应用通知");
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Without the service the method returns without creating a channel.
            if (manager == null) {
                return;
            }
            manager.createNotificationChannel(channel);
        }
    }
}
