/*
 * Tracks expose views in a window and pushes visibility to them as the user scrolls. Each global
 * layout rescans the hierarchy into a set, which ignores duplicates and never removes views. Each
 * scroll change then calls onVisibleChange on every collected view, passing whether any part of it
 * is locally visible.
 */
package com.cytavel.expose

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

internal class ExposeScrollChangeListener(scrollView: ViewGroup) : ViewTreeObserver.OnGlobalLayoutListener, ViewTreeObserver.OnScrollChangedListener {

    private val rootGroup = scrollView.getChildAt(0) as ViewGroup?
    private var childCount = 0
    private val exposeViews = hashSetOf<View>()

    private fun refreshExposeViews() {
        rootGroup?.let { group ->
            childCount = group.childCount
            // Scans from the window's root view, not just the scroll content, so expose views
            // outside the scroll view are collected too.
            collectExposeViews(group.rootView)
        }
    }

    private fun collectExposeViews(view: View?) {
        view?.let {
            if (view is ExposeViewAdapter) {
                exposeViews.add(view)
            }
            if (view is ViewGroup) {
                for (i in 0 until view.childCount) {
                    val child = view.getChildAt(i)
                    if (child is ExposeViewAdapter) {
                        exposeViews.add(child)
                    }
                    if (child is ViewGroup) {
                        collectExposeViews(child)
                    }
                }
            }
        }
    }

    override fun onGlobalLayout() {
        val timeStart = System.currentTimeMillis()
        refreshExposeViews()
        val timeEnd = System.currentTimeMillis()
        Log.i("expose", "timeCoast:${timeEnd - timeStart}")
    }

    override fun onScrollChanged() {
        exposeViews.forEach {
            (it as ExposeViewAdapter).onVisibleChange(it.visibleRect())
        }
    }

}
