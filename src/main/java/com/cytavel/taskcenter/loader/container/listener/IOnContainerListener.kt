/*
 * Outcome callback for a container view: success, or failure with a code and message, plus an open
 * no-op base for selective overrides.
 */
package com.cytavel.taskcenter.loader.container.listener

interface IOnContainerListener {

    fun onSuccess()

    fun onFailed(code: Int, message: String?)


    open class OnContainerListenerWrapper : IOnContainerListener {

        override fun onSuccess() {

        }

        override fun onFailed(code: Int, message: String?) {

        }

    }

}
