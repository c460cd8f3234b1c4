/*
 * Filters repeated clicks before calling onNoDoubleClick. A click must pass DoubleTapCheck and
 * also come more than 500 ms after the last accepted click.
 */
package com.cytavel.versionupdate.listener

import android.view.View
import com.cytavel.atlas.utils.DoubleTapCheck
import java.util.Calendar

abstract class NoDoubleClickListener : View.OnClickListener {

    private val doubleTap = DoubleTapCheck()
    private var lastClickTime: Long = 0

    override fun onClick(v: View) {
        if (!doubleTap.checkNotDoubleTap())
            return
        val calendar = Calendar.getInstance()
        val currentTime = calendar.timeInMillis
        // lastClickTime starts at 0, so the first click passes, and it changes only on accepted
        // clicks. For example, after a click is accepted at 1000, a click at 1400 is dropped and
        // one at 1501 passes.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime
            onNoDoubleClick(v)
        }
    }

    abstract fun onNoDoubleClick(view: View)

    companion object {
        const val MIN_CLICK_DELAY_TIME = 500
    }

}
