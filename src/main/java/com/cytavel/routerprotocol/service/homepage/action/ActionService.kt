/*
 * Declares handling an Action with a Context, plus adding and removing Observer instances whose
 * onAction takes an Action.
 */
package com.cytavel.routerprotocol.service.homepage.action

import android.content.Context

interface ActionService {
    interface Observer {
        fun onAction(action: Action)
    }

    fun handleAction(context: Context, action: Action)
    fun addObserver(observer: Observer)
    fun removeObserver(observer: Observer)
}
