package com.cytavel.logger.utils

import android.content.Context
import android.content.pm.ApplicationInfo

object Utils {

    /**
     * Whether the running app was built debuggable (android:debuggable in its manifest).
     */
    @JvmStatic
    fun isDebuggable(context: Context): Boolean =
        (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
}
