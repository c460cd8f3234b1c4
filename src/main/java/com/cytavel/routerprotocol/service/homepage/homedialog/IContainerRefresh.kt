/*
 * Notified by HomeDialogChainHandler.start when a new list arrives while a dialog runs.
 */
package com.cytavel.routerprotocol.service.homepage.homedialog

interface IContainerRefresh {
    fun onNewDataArrived()
}
