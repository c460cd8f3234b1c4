/*
 * Reports how a dialog was dismissed, as confirmed or as cancelled.
 */
package com.cytavel.advertbundle.interact.interfces

interface IDialogDismissResultAdapter {
    fun isConfirmed(): Boolean
    fun isCancelled(): Boolean
}
