package com.hello.pet.support.utils

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/**
 * Notification permission of the app, asked before the live room offers push reminders.
 */
object PetNotificationUtils {

    /** True when the user allows this app's notifications; false without a context. */
    @JvmStatic
    fun isNotificationEnabled(context: Context?): Boolean {
        context ?: return false
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }
}
