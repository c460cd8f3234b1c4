/*
 * Creates the app's notification channel with the ID from NotificationHelper, default importance,
 * and the same string as both name and description.
 */
package com.cytavel.atlas.application.task.asyn;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.cytavel.bundlelibrary.notification.NotificationHelper;

class NotificationChannelHelper {

    public static void createChannel(Context context) {
        // Notification channels exist only from Android O (API 26); on older versions the method
        // does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = "喵哇通知";
            String description = "喵哇通知";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(NotificationHelper.getChannelId(),
                    name, importance);
            channel.setDescription(description);
            NotificationManager notificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            // If the service lookup returns null, the channel is silently not created. Creating it
            // again with the same ID does not make a second channel.
            if (notificationManager == null) return;
            notificationManager.createNotificationChannel(channel);
        }
    }
}
