package com.cytavel.ui.util

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Opens and closes the soft keyboard for an input view of the HMUI widgets.
 */
object HMUIKeyboardHelper {

    /** Delay used when a caller only asks for the keyboard to open "delayed". */
    private const val DEFAULT_SHOW_DELAY_MS = 200

    /**
     * Focuses the view and opens the keyboard for it, after [delayMillis] ms when it is above 0
     * (a view that just became visible or focusable is not ready to take input at once).
     */
    @JvmStatic
    fun showKeyboard(view: View?, delayMillis: Int) {
        view ?: return
        val show = Runnable {
            view.requestFocus()
            val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
        if (delayMillis > 0) {
            view.postDelayed(show, delayMillis.toLong())
        } else {
            show.run()
        }
    }

    @JvmStatic
    fun showKeyboard(view: View?, delay: Boolean) {
        showKeyboard(view, if (delay) DEFAULT_SHOW_DELAY_MS else 0)
    }

    /**
     * Closes the keyboard of the window the view is in; nothing happens when it is not open.
     */
    @JvmStatic
    fun hideKeyboard(view: View?): Boolean {
        view ?: return false
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            ?: return false
        return imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
