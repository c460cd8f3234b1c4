package com.cytavel.advertbundle.operationdialog

import com.cytavel.advertbundle.operationdialog.basedialog.OperationDialog

/**
 * The success callback may receive a null dialog.
 */
interface LoadDialogCallBack {

    fun onLoadSuccess(dialog: OperationDialog?)
    fun onLoadFailed(code: Int, message: String)

}
