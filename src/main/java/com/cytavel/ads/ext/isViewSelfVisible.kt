package com.cytavel.ads.ext

import android.graphics.Rect
import android.view.View

/**
 * Whether any part of [view] is on screen; with a [parent], whether that part also lies inside
 * the parent's visible area (a scrolling list or scroll view holding it).
 */
fun isViewSelfVisible(view: View, parent: View? = null): Boolean {
    if (!view.isShown) return false
    val viewRect = Rect()
    if (!view.getGlobalVisibleRect(viewRect)) return false
    if (parent == null) return true
    val parentRect = Rect()
    if (!parent.getGlobalVisibleRect(parentRect)) return false
    return Rect.intersects(viewRect, parentRect)
}
