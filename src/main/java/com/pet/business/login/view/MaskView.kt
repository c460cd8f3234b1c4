package com.pet.business.login.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView

/**
 * The picture laid over the visitor-mode page: it takes every touch, so nothing underneath can
 * be used, and tells [OnTouchDownCallback] when a finger goes down on it.
 */
class MaskView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var callback: OnTouchDownCallback? = null

    fun setOnTouchDownCallback(callback: OnTouchDownCallback?) {
        this.callback = callback
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            callback?.onPressed()
        }
        return true
    }

    interface OnTouchDownCallback {
        fun onPressed()
    }
}
