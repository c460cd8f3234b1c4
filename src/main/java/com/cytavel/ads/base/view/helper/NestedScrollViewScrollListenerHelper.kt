/*
 * Reports when a registered NestedScrollView has probably stopped scrolling after a drag.
 * setNestedScrollView installs a touch listener and an empty listener list, and addScrollListener
 * only adds to views already registered. When a touch ends with vertical movement, a check is
 * posted 800 ms later. If no touch is active at that point, each listener of that view gets
 * onScrollFinished. Touch state and the pending check are shared by all views.
 */
package com.cytavel.ads.base.view.helper

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.MotionEvent
import android.view.View
import androidx.core.widget.NestedScrollView
import kotlin.math.abs

object NestedScrollViewScrollListenerHelper {
    private var hashMap: HashMap<NestedScrollView, ArrayList<OnScrollListener>> =
        hashMapOf()

    private const val MSG_SCROLL = 9983761
    private const val CHECK_SCROLL_STOP_DELAY_MILLIS = 800L

    private var downX = 0f
    private var downY = 0f

    private var upX = 0f
    private var upY = 0f

    private var mIsTouched = false

    private val mHandler = Handler(Looper.getMainLooper(), object : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            // A touch begun during the delay cancels this report, and its own release schedules a
            // new one.
            if (msg.what == MSG_SCROLL && !mIsTouched) {
                val view = msg.obj as NestedScrollView
                hashMap[view]?.forEach {
                    it.onScrollFinished(view)
                }
                return true
            }
            return false
        }
    })

    private fun addTouchListener(view: NestedScrollView) {
        view.setOnTouchListener { v, event ->
            handleTouch(view, v, event)
        }
    }

    private fun handleTouch(
        scrollView: NestedScrollView, view: View, event: MotionEvent
    ): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                mIsTouched = true
                downY = event.y
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                mIsTouched = false
                upY = event.y
                val oy = abs(upY - downY)
                // A release at the same Y as the press schedules nothing.
                if (oy > 0) {
                    restartCheckStopTiming(scrollView)
                }
            }
        }
        // Passing the event on keeps the view scrolling, and returning its result tells the touch
        // dispatch whether the event was handled.
        return scrollView.onTouchEvent(event)
    }

    private fun restartCheckStopTiming(scrollView: NestedScrollView) {
        // Clears the pending check for any view, so only the latest release is reported.
        mHandler.removeMessages(MSG_SCROLL)
        val message = Message()
        message.what = MSG_SCROLL
        message.obj = scrollView
        mHandler.sendMessageDelayed(
            message, CHECK_SCROLL_STOP_DELAY_MILLIS
        )
    }

    fun addScrollListener(view: NestedScrollView?, listener: OnScrollListener) {
        if (view != null && hashMap.containsKey(view)) {
            hashMap[view]?.add(listener)
        }
    }

    fun removeScrollListener(view: NestedScrollView?, listener: OnScrollListener) {
        if (view != null && hashMap.containsKey(view)) {
            hashMap[view]?.remove(listener)
        }
    }


    fun setNestedScrollView(view: NestedScrollView) {
        // Repeat calls return early so the touch listener and list are set up once.
        if (hashMap.containsKey(view)) return
        addTouchListener(view)
        val listeners = arrayListOf<OnScrollListener>()
        hashMap[view] = listeners
        // Detaching removes the entry and so blocks new listeners. Reattaching restores the same
        // list with its earlier listeners.
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                if (!hashMap.containsKey(view)) hashMap[view] = listeners
            }

            override fun onViewDetachedFromWindow(v: View) {
                hashMap.remove(view)
            }
        })
    }

    interface OnScrollListener {
        fun onScrollFinished(view: NestedScrollView)
    }
}
