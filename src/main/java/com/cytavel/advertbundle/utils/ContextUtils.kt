package com.cytavel.advertbundle.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * Checks whether a context can still show an advert or take a result.
 */
object ContextUtils {

    /**
     * False for null and for an activity (also one wrapped in a ContextWrapper) that is finishing or
     * destroyed; any other context is alive.
     */
    fun isContextAlive(context: Context?): Boolean {
        if (context == null) return false
        val activity = findActivity(context) ?: return true
        return !activity.isFinishing && !activity.isDestroyed
    }

    /** Same as [isContextAlive]. */
    fun isAvailable(context: Context?): Boolean = isContextAlive(context)

    /**
     * True only for a context that belongs to an activity that is neither finishing nor destroyed,
     * so a dialog or window can be attached to it.
     */
    fun isActivityCreated(context: Context?): Boolean {
        val activity = context?.let { findActivity(it) } ?: return false
        return !activity.isFinishing && !activity.isDestroyed
    }

    private fun findActivity(context: Context): Activity? {
        var current: Context? = context
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }
}
