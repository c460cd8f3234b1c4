/*
 * Single page-hide callback, which HomeDialogChainHandler forwards to its current handler.
 */
package com.cytavel.routerprotocol.service.homepage.homedialog

interface IContainerLife {
    fun onPageHide()
}
