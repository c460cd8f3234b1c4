/*
 * A ViewPager that catches any exception thrown by its touch handling. It prints the stack trace
 * and reports the event as not intercepted or not consumed.
 */
package com.cytavel.library.lego.helper.grid.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

/**
 * 已防爆的viewpager
 */
class SafeViewPager : ViewPager {

    @JvmOverloads constructor(context : Context, attrs : AttributeSet? = null) : super(context, attrs)

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return try {
            super.onInterceptTouchEvent(ev)
        } catch (e: Exception) {
            e.printStackTrace()
            // Returning false lets the event go on to other handlers.
            false
        }

    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return try {
            super.onTouchEvent(ev)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }

    }
}
