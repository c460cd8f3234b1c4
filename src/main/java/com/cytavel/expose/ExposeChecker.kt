/*
 * Measures how long a view group has been exposed and decides whether that span counts.
 * ExposeChecker keeps one start time set by reset, and each check turns the elapsed milliseconds
 * into seconds in duration. A check passes only for spans over 1.5 seconds, and only when isCover
 * finds the view fully shown and unobstructed or when a visibility flag is true. The extension
 * functions supply those geometry tests, register ExposeScrollChangeListener on scroll views, and
 * find an expose view by its shared id.
 */
package com.cytavel.expose

import android.graphics.Rect
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import com.hello.pet.R

internal class ExposeChecker {

    /**
     * Seconds since the last reset, rewritten by each check call; callers read it right after a
     * passing check. Example: a reset at 1000 ms and a check at 3000 ms give 2.0.
     */
    var duration: Float = 0F

    var isCovered = false

    /**
     * Zero until reset runs, so a check made before any reset measures from the epoch.
     */
    private var startTime: Long = 0

    fun reset() {
        startTime = System.currentTimeMillis()
    }

    fun checkCover(view: ViewGroup): Boolean {
        duration = ((System.currentTimeMillis() - startTime) / 1000F)
        isCovered = view.isCover()
        Log.i(ExposeConstant.TAG, "viewText:${view.hashCode()} viewCover:$isCovered")
        // True only when the view is not covered and more than 1.5 seconds have passed.
        return !isCovered && duration > 1.5F
    }

    fun checkVisible(view: ViewGroup, isVisible: Boolean = view.visibleRect()): Boolean {
        duration = ((System.currentTimeMillis() - startTime) / 1000F)
        Log.i(ExposeConstant.TAG, "viewText:${view.hashCode()} viewCover:$isVisible")
        return isVisible && duration > 1.5F
    }
}

/**
 * Returns parent.childCount when this is not a direct child, so the sibling scan in isCover then
 * finds nothing.
 */
internal fun View.indexOfViewInParent(parent: ViewGroup): Int {
    for (index in 0 until parent.childCount) {
        if (parent.getChildAt(index) == this) {
            return index
        }
    }
    return parent.childCount
}

fun ScrollView.setExposeScrollerListener() {
    val listener = ExposeScrollChangeListener(this)
    viewTreeObserver.addOnScrollChangedListener(listener)
    viewTreeObserver.addOnGlobalLayoutListener(listener)
}

fun NestedScrollView.setExposeScrollerListener() {
    val listener = ExposeScrollChangeListener(this)
    viewTreeObserver.addOnScrollChangedListener(listener)
    viewTreeObserver.addOnGlobalLayoutListener(listener)
}

fun View.visibleRect() = getLocalVisibleRect(Rect())

fun View.isCover(): Boolean {
    val rect = Rect()
    val localVisible = getLocalVisibleRect(rect)

    // Example: a measured height of 200 with a visible rect from 0 to 150 gives 150 < 200, so the
    // view counts as covered.
    val isFullVisibleHeight = (rect.bottom - rect.top) >= measuredHeight
    val isFullVisibleWidth = (rect.right - rect.left) >= measuredWidth
    if (!localVisible || !isFullVisibleHeight || !isFullVisibleWidth) {
        return true
    }

    var parent: View = this
    while (parent.parent is ViewGroup) {
        val currentParent = parent.parent as ViewGroup
        if (currentParent.visibility != View.VISIBLE) {
            return true
        }
        // siblings after the current view are drawn above it
        val start = parent.indexOfViewInParent(currentParent) + 1
        for (i in start until currentParent.childCount) {
            val viewAbove = currentParent.getChildAt(i)
            val viewBelow = parent
            val viewAboveRect = Rect()
            viewAbove.getGlobalVisibleRect(viewAboveRect)
            val viewBelowRect = Rect()
            viewBelow.getGlobalVisibleRect(viewBelowRect)
            val viewAboveIntersectsViewBelow = Rect.intersects(viewAboveRect, viewBelowRect)
            if (viewAboveIntersectsViewBelow) {
                return true
            }
        }
        parent = currentParent
    }
    return false
}

fun View.findExposeView(): ExposeViewAdapter? = findViewById<ViewGroup>(R.id.expose_layout) as? ExposeViewAdapter
