/*
 * Reads the display label of the host app.
 */
package com.cytavel.rewardad.utils

import android.content.Context

object DeviceUtils {

    fun getAppName(context: Context): String {
        // Returns an empty string when the package manager or the label is null, or when any
        // lookup throws.
        try {
            val packageManager = context.packageManager ?: return ""
            val appInfo = context.applicationInfo
            return packageManager.getApplicationLabel(appInfo)?.toString() ?: ""
        } catch (t: Throwable) {
            t.printStackTrace()
            return ""
        }
    }

}
