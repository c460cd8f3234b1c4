/*
 * Contract for a popup insert that can be shown, dismissed, queried and closed.
 */
package com.cytavel.magiccube.loader.insert

interface IWKInsert {
    fun show()
    fun setDialogListener(listener: IWKInsertDialogListener)
    fun dismiss(byUser: Boolean)
    fun isShowing(): Boolean
    fun close()
}
