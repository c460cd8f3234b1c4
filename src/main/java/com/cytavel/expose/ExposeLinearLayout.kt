/*
 * Wraps a LinearLayout so it reports how long it was on screen to one OnExposeListener. Attaching,
 * regaining window focus and becoming visible restart the ExposeChecker timer. Detaching, losing
 * focus and becoming hidden end a span, and onExpose fires with its seconds if the checker accepts
 * it. Until any scroll listener calls onVisibleChange, the end test is isCover; after that, it is
 * the local visible rect.
 */
package com.cytavel.expose

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.hello.pet.R

class ExposeLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ExposeViewAdapter {

    private val exposeChecker by lazy { ExposeChecker() }
    private var listener: OnExposeListener? = null

    init {
        id = R.id.expose_layout
    }

    private fun notifyExpose() {
        // This stays true once set, so a view inside a watched scroll view never goes back to the
        // cover test.
        if (visibilityReported) {
            if (!exposeChecker.checkVisible(this)) {
                return
            }
            listener?.onExpose(exposeChecker.duration)
        } else {
            if (!exposeChecker.checkCover(this)) {
                return
            }
            listener?.onExpose(exposeChecker.duration)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        exposeChecker.reset()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Checks before resetting so the span that just ended is reported, then restarts the timer
        // for a later attach.
        notifyExpose()
        exposeChecker.reset()
    }

    private var visible = false
    private var visibilityReported = false

    override fun onVisibleChange(visible: Boolean) {
        visibilityReported = true
        if (this.visible != visible) {
            // Becoming visible restarts the timer; becoming hidden reports the span it was shown.
            if (this.visible) {
                if (exposeChecker.checkVisible(this, true)) listener?.onExpose(exposeChecker.duration)
            } else {
                exposeChecker.reset()
            }
            this.visible = visible
        }
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (hasWindowFocus) {
            exposeChecker.reset()
        } else {
            notifyExpose()
        }
    }

    override fun setExposeListener(listener: OnExposeListener) {
        this.listener = listener
    }

    override fun setExposeListener(listener: (seconds: Float) -> Unit) {
        this.listener = object : OnExposeListener {
            override fun onExpose(seconds: Float) {
                listener.invoke(seconds)
            }
        }
    }
}
