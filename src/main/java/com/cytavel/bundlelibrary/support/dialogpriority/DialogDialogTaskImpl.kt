/*
 * Adapts a nullable Dialog to PriorityDialogTask: show and dismiss forward to the dialog, dismiss
 * acts only while the dialog is showing, and skip does nothing.
 */
package com.cytavel.bundlelibrary.support.dialogpriority

import android.app.Dialog

class DialogDialogTaskImpl(var dialog: Dialog?) : PriorityDialogTask {

    override fun show() {
        dialog?.show()
    }

    override fun skip() {
        //不做处理
    }

    override fun dismiss() {
        if (dialog != null && dialog?.isShowing == true) {
            dialog?.dismiss()
        }
    }
}
