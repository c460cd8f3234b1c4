/*
 * Callback contract delivering loaded data of the generic type DATA.
 */
package com.cytavel.platform.accountinfo.listener

interface OnLoadSuccessListener<DATA> {
    fun onLoadSuccess(data: DATA)
}
