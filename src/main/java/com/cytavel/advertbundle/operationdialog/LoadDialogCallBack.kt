package com.cytavel.advertbundle.operationdialog

import com.cytavel.advertbundle.operationdialog.basedialog.OperationDialog

/**
 * Success hands back the loaded operation dialog; a failure gives the API's code and message
 * (the message may be absent).
 */
interface LoadDialogCallBack {

    fun onLoadSuccess(operationDialog: OperationDialog)
    fun onLoadFailed(code: Int, message: String?)

}
