package com.cytavel.expose

import android.util.Log
import android.view.ViewGroup

internal class ExposeChecker {

    var duration: Float = 0F

    var isCovered = false

    private var startTime: Long = 0

    fun reset() {
        startTime = System.currentTimeMillis()
    }

    fun checkCover(view: ViewGroup): Boolean {
        // Seconds since the last reset(); e.g. 2300 ms gives 2.3F. Before any reset startTime is
        // 0, so this is seconds since the epoch.
        duration = ((System.currentTimeMillis() - startTime) / 1000F)
        isCovered = view.isCover()
        Log.i(ExposeConstant.TAG, "viewText:${view.hashCode()} viewCover:$isCovered")
        // True only when the view is covered and more than 1.5 seconds have passed.
        return isCovered && duration > 1.5F
    }

    fun checkVisible(view: ViewGroup): Boolean {
        duration = ((System.currentTimeMillis() - startTime) / 1000F)
        val isVisible = view.visibleRect()
        Log.i(ExposeConstant.TAG, "viewText:${view.hashCode()} viewCover:$isVisible")
        // True only when the view is visible and more than 1.5 seconds have passed.
        return isVisible && duration > 1.5F
    }
}
