package com.cytavel.platform.scan.internal.manual.widget

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Shows and hides the soft keyboard for an input field.
 */
object SoftUtils {

    @JvmStatic
    fun openKeyboard(view: View?) {
        view ?: return
        view.requestFocus()
        inputManager(view)?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun closeKeyboard(view: View?) {
        view ?: return
        inputManager(view)?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    private fun inputManager(view: View): InputMethodManager? =
        view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
}
