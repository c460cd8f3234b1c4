/*
 * Loads tasks for a container by wrapping the given params in an HBTaskRequest tagged with the
 * VIEW component type and running it through an anonymous TaskRequester. Each load cancels the
 * request still in flight before starting a new one. A fetched entity is adapted into a
 * DSLTaskResult and handed to the listener's onLoadSuccess. stop cancels the request and clears
 * the listener, and start reuses the params given to the constructor or the last load.
 */
package com.cytavel.taskcenter.loader.container

import android.content.Context
import com.cytavel.taskcenter.TaskParams
import com.cytavel.taskcenter.ext.ComponentType
import com.cytavel.taskcenter.loader.BaseTaskLoader
import com.cytavel.taskcenter.loader.SuccessResult
import com.cytavel.taskcenter.loader.TaskRequester
import com.cytavel.taskcenter.loader.container.listener.IContainerLoaderListener
import com.cytavel.taskcenter.loader.listener.DSLResultAdapter
import com.cytavel.taskcenter.loader.listener.DSLTaskResult
import com.cytavel.taskcenter.loader.listener.TaskResult
import com.cytavel.taskcenter.service.request.HBTaskRequest
import com.cytavel.taskcenter.service.response.HBTaskEntity

internal class ContainerTaskLoaderImpl(
    context: Context,
    private var params: TaskParams,
    private var listener: IContainerLoaderListener?
) : BaseTaskLoader(context), IContainerTaskLoader {

    private var requester: TaskRequester<TaskResult>? = null

    private fun getLifecycleOwner(): ComponentType {
        return ComponentType.VIEW
    }

    override fun start() {
        load(params)
    }

    override fun load(params: TaskParams) {
        this.params = params
        // Cancel the previous requester before replacing it, otherwise an older response could
        // still reach the listener after a newer load.
        requester?.cancel()
        val request = HBTaskRequest(params)
        request.componentType = getLifecycleOwner().value
        requester = object : TaskRequester<TaskResult>(request, listener) {
            override fun onResultReady(result: SuccessResult<TaskResult>) {
                super.onResultReady(result)
                // Success is forwarded only while a context is still available and data is
                // non-null; the !! below relies on this check.
                if (getContext() != null && result.data != null) {
                    listener?.onLoadSuccess(result.data!!)
                }
            }

            override suspend fun loadEntity(entity: HBTaskEntity): TaskResult? {
                return DSLTaskResult(DSLResultAdapter(entity).apply {
                    // The result bean carries the same VIEW type that was set on the request.
                    resultBean.componentType = getLifecycleOwner()
                })
            }
        }
        requester?.request()
    }

    override fun stop() {
        requester?.cancel()
        // With the field cleared, onLoadSuccess is no longer reached even if a result arrives
        // after stop.
        listener = null
    }

    override fun onDestroy() {
        super.onDestroy()
        stop()
    }
}
