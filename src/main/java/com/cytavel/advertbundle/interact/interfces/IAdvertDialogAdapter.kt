/*
 * Abstracts an advert dialog that can be shown on a Context, reports whether it is showing, and
 * forwards interaction and dismiss events to listeners.
 */
package com.cytavel.advertbundle.interact.interfces

import android.content.Context

interface IAdvertDialogAdapter {
    fun isShowing(): Boolean
    fun show(context: Context)
    fun setInteractiveListener(listener: IOnDialogInteractiveListener)
    fun setDialogListener(listener: IOnDialogListener)
}
