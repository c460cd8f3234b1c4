/*
 * Told when a dialog closes, both plainly and with a confirmed or cancelled result.
 */
package com.cytavel.advertbundle.interact.interfces

interface IOnDialogListener {
    fun onDismiss()
    fun onDismissResult(result: IDialogDismissResultAdapter)
}
