/*
 * Contract for a footer view that can be shown, hidden and reset.
 */
package com.cytavel.library.lego.core

import android.view.View

interface IFooterHolder {

    fun show()

    fun hide()

    fun reset()

    fun getView() : View
}
