/*
 * Callback for the retain dialog's two buttons, called after it dismisses itself.
 */
package com.cytavel.facebundle.custom.dialog

interface OnRetainVerifyDialogClickListener {
    fun onExit()
    fun onRetry()
}
