/*
 * Lookup that HomeDialogChainHandler tries first, before the router and the static registry.
 */
package com.cytavel.routerprotocol.service.homepage.homedialog

interface IHomeDialogHandlerProvider {
    fun getHandler(key: String): IHomeDialogHandler?
}
