/*
 * Reports a dialog's progress back to HomeDialogChainHandler, which ignores calls for an entity
 * that is no longer current.
 */
package com.cytavel.routerprotocol.service.homepage.homedialog

interface IHomeDialogCallback {
    fun shouldInterrupt(): Boolean
    fun onDismissed()
    fun onHomeDialogAbort(s: String? = null)
    fun onDisappearAndToNextPage()
    fun onShowing()
    // 当前弹窗的类型
    fun getPopupWindowType(): String
}
