/*
 * Callbacks ActionPush fires after it actually shows or finishes dismissing.
 */
package com.cytavel.advertbundle.operationdialog.dialogfactory.homepage.push.view

interface PushChangedListener {
    fun realShow()

    fun realDismiss()
}
