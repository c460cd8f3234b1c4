/*
 * A seek bar that ignores touches until mTouchEnable is set to true. While it is false,
 * dispatchTouchEvent returns false without passing the event on, so the bar only displays
 * progress.
 */
package com.cytavel.userbundle.business.traveldata.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatSeekBar

class SeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?= null,
    defStyleAttr: Int = 0
) : AppCompatSeekBar(context, attrs, defStyleAttr) {

    var mTouchEnable: Boolean = false

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        return if (mTouchEnable)  {
            super.dispatchTouchEvent(event)
        } else false
    }
}
