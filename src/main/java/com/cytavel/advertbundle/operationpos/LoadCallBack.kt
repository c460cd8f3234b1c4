/*
 * Reports a load result: the loaded position, or an error code and message.
 */
package com.cytavel.advertbundle.operationpos

import com.cytavel.advertbundle.operationpos.basepos.OperationPos

interface LoadCallBack {

    fun onSuccess(pos: OperationPos)

    fun onError(errorCode: Int, errorMsg: String)
}
