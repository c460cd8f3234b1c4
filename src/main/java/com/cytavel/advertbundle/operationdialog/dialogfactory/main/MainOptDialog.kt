/*
 * OperationDialog subclass that overrides the hooks for creating the UBT model and loading the
 * dialog; its own annotation marks it as the deprecated old-version popup.
 */
package com.cytavel.advertbundle.operationdialog.dialogfactory.main

import android.content.Context
import com.cytavel.advertbundle.operationdialog.LoadDialogCallBack
import com.cytavel.advertbundle.operationdialog.basedialog.OperationDialog
import com.cytavel.advertbundle.ubt.UbtModel

/**
 * 老版本弹窗，已弃用!
 */
@Deprecated("老版本弹窗，已废弃！")
class MainOptDialog(context: Context) : OperationDialog(context) {
    override fun createUbtModel(): UbtModel {
        TODO("Not yet implemented")
    }

    override fun loadDialog(back: LoadDialogCallBack?) {
        TODO("Not yet implemented")
    }
}
