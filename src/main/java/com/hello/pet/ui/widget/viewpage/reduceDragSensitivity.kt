package com.hello.pet.ui.widget.viewpage

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/**
 * Makes a horizontal drag need [factor] times the usual touch slop before the pager takes it,
 * so that a slightly slanted vertical swipe inside a page does not switch tabs.
 * ViewPager2 keeps its RecyclerView and the slop in private fields.
 */
fun ViewPager2.reduceDragSensitivity(factor: Int = 3) {
    try {
        val recyclerViewField = ViewPager2::class.java.getDeclaredField("mRecyclerView")
        recyclerViewField.isAccessible = true
        val recyclerView = recyclerViewField.get(this) as RecyclerView
        val touchSlopField = RecyclerView::class.java.getDeclaredField("mTouchSlop")
        touchSlopField.isAccessible = true
        val touchSlop = touchSlopField.get(recyclerView) as Int
        touchSlopField.set(recyclerView, touchSlop * factor)
    } catch (e: ReflectiveOperationException) {
        // Another ViewPager2 version: keep its own slop.
    }
}
