/*
 * Tracks whether the soft keyboard is showing by comparing the display height minus the status bar
 * with the height of the window's visible display frame. The constructor records the starting
 * state, then registers a global layout listener on the decor view, and each layout pass
 * recomputes the state and reports it to the callback. The companion helpers measure the visible
 * frame and hide the keyboard.
 */
package com.hello.pet.support.utils

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.publicbundle.utils.ScreenUtils

class KeyBoardUtil(activity: Activity, var keyboardVisibilityListener: ((Boolean) -> Unit)?) {

    private val decorView: View = activity.window.decorView

    var cachedHeight: Int = 0

    var keyboardShowing = false

    init {
        Logger.debug(
            "input--> getScreenHeight=${getScreenHeight(activity)}" +
                " getWindowContentHeight=${getWindowContentHeight(activity)}"
        )
        // Any shortfall counts as showing: a 2000px display with an 80px status bar gives 1920, so
        // a 1200px visible frame gives true.
        keyboardShowing = getScreenHeight(activity) > getWindowContentHeight(activity)

        // This fires on every layout pass, so the callback can receive the same value many times,
        // not only on changes.
        decorView.viewTreeObserver.addOnGlobalLayoutListener { onGlobalLayout(activity) }
    }

    private fun getScreenHeight(context: Context?): Int {
        val dm = context!!.resources.displayMetrics
        return dm.heightPixels - ScreenUtils.getStatusBarHeight(context)
    }

    private fun onGlobalLayout(activity: Activity) {
        Logger.debug(
            "input--> addOnGlobalLayoutListener getScreenHeight=${getScreenHeight(activity)}" +
                " getWindowContentHeight=${getWindowContentHeight(activity)}"
        )

        // The callback runs before this assignment completes, so a listener that reads
        // keyboardShowing sees the previous value.
        keyboardShowing = if (getScreenHeight(activity) > getWindowContentHeight(activity)) {
            keyboardVisibilityListener?.invoke(true)
            true
        } else {
            keyboardVisibilityListener?.invoke(false)
            false
        }
    }

    companion object {
        fun getWindowContentHeight(activity: Activity?): Int {
            // A null activity gives 0.
            if (activity == null) return 0
            val rect = Rect()
            activity.window.decorView.getWindowVisibleDisplayFrame(rect)
            return rect.height()
        }

        fun hideKeyboard(activity: Activity?) {
            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(activity!!.window.decorView.windowToken, 0)
        }
    }
}
