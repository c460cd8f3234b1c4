/*
 * Declares two callbacks that take a Context and an Action; onReceivedAction also receives the
 * ActionService.
 */
package com.cytavel.routerprotocol.service.homepage.action

import android.content.Context

interface ActionHandler {
    fun onInterceptAction(context: Context, action: Action): Boolean
    fun onReceivedAction(context: Context, action: Action, service: ActionService)
}
