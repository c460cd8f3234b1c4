/*
 * Callback for the helmet-failure dialog's two buttons, called after the dialog dismisses itself.
 */
package com.cytavel.facebundle.custom.dialog

interface OnHelmetVerifyFailedDialogClickListener {
    fun onCancel()
    fun onRetry()
}
