/*
 * Callback contract for reporting a load failure with code and message.
 */
package com.cytavel.platform.accountinfo.listener

interface OnLoadFailListener {
    fun onLoadFailed(code: Int, message: String?)
}
