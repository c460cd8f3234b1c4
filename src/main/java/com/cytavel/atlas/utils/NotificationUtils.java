/*
 * Reports whether notifications are enabled for the app, returning false when
 * NotificationManagerCompat throws.
 */
package com.cytavel.atlas.utils;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public class NotificationUtils {

    public static boolean areNotificationsEnabled(Context context) {
        boolean enabled = false;
        try {
            enabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enabled;
    }

}
