/*
 * Callback for container loads that adds a success hook receiving the TaskResult. The nested open
 * wrapper gives every event an empty body, so callers override only the events they need.
 */
package com.cytavel.taskcenter.loader.container.listener

import com.cytavel.taskcenter.loader.IOnLoaderListener
import com.cytavel.taskcenter.loader.listener.TaskResult

interface IContainerLoaderListener : IOnLoaderListener {

    fun onLoadSuccess(result: TaskResult)

    open class ContainerLoaderListenerWrapper : IContainerLoaderListener {

        override fun onLoadSuccess(result: TaskResult) {

        }

        override fun onLoadFailed(code: Int, message: String?) {
        }

        override fun onLoadEnd() {
        }

    }

}
