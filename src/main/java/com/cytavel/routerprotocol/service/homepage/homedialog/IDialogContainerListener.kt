/*
 * Combines the page-hide and refresh callbacks with onDestroy, which
 * HomeDialogChainHandler.destroy calls on its current handler.
 */
package com.cytavel.routerprotocol.service.homepage.homedialog

// 所有对话框的生命周期回调
interface IDialogContainerListener: IContainerLife, IContainerRefresh {
    fun onDestroy()
}
