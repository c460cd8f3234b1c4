/*
 * Callbacks ActionBaseDialog calls before showing and after dismissing.
 */
package com.cytavel.advertbundle.operationdialog.basedialog

interface AdDialogChangedListener {
    fun onShow()
    fun onDismiss()
}
