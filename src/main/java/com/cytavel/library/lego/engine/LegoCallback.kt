/*
 * Declares the page and data-fetch notifications that Lego delivers through performance.callback.
 */
package com.cytavel.library.lego.engine

@Deprecated("外部已不建议单独实现, 请使用 [ExtensionCallback]")
interface LegoCallback {
    fun onPageVisible()

    fun onStartComposeData()

    fun onDataDispatchFinish()

    fun onFetchDataFailed(code: Int, msg: String?)

    fun onFetchDataSuccess()
}
