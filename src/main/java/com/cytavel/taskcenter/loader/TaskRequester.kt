/*
 * Fetches a task list for one request and turns it into a typed result. request() calls
 * onRequestStart, then runs the service call in a coroutine from coroutineSupport. A successful
 * reply with groups goes to onRequestSuccess on the main thread, then through the subclass's
 * loadEntity to onResultReady. Empty replies, failed replies and exceptions go to the failure
 * hooks instead, and notifyLoadEnd follows every outcome.
 */
package com.cytavel.taskcenter.loader

import android.os.Handler
import android.os.Looper
import com.cytavel.bundlelibrary.coroutine.CoroutineSupport
import com.cytavel.taskcenter.ext.log
import com.cytavel.taskcenter.reports.HBTaskTracker
import com.cytavel.taskcenter.service.awaitHiResponseWrapper
import com.cytavel.taskcenter.service.api.ServiceFactory
import com.cytavel.taskcenter.service.request.HBTaskRequest
import com.cytavel.taskcenter.service.response.HBTaskEntity
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class TaskRequester<T>(reqInfo: HBTaskRequest, onLoaderListener: IOnLoaderListener? = null) {

    private val request: HBTaskRequest = reqInfo
    private val listener = onLoaderListener
    private val tracker = HBTaskTracker(reqInfo)
    private val coroutineSupport = CoroutineSupport()
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    fun request() {
        onRequestStart(request)
        coroutineSupport.launch {
            try {
                ServiceFactory.apiService.queryTaskList(request).awaitHiResponseWrapper(null, request.action).let {
                    // A success flag with null data or an empty group list is treated as a
                    // failure, so onRequestSuccess only receives entities with at least one group.
                    if (it.isSuccess && it.data?.unionTaskGroup?.isNotEmpty() == true) {
                        it.data?.also { t ->
                            t.reqInfo = request
                            // Success callbacks are delivered on the main thread
                            if (Looper.getMainLooper() != Looper.myLooper()) {
                                withContext(Dispatchers.Main) {
                                    onRequestSuccess(t)
                                }
                            } else {
                                onRequestSuccess(t)
                            }
                        }

                    } else {
                        if (it.isSuccess) {
                            log("任务组件没有数据返回!!")
                        }
                        notifyLoadFailed(it.code, it.msg)
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                // Cancellation is not reported as a failure, but the finally block still calls
                // notifyLoadEnd.
                if (e is CancellationException) {

                } else {
                    handleError(e)
                }

            } finally {
                notifyLoadEnd()
            }
        }
    }

    protected open suspend fun onRequestSuccess(entity: HBTaskEntity) {
        loadEntity(entity).let {
            // The result carries both the raw entity and whatever loadEntity produced, which may
            // be null.
            val successResult = SuccessResult<T>()
            successResult.entity = entity
            successResult.data = it
            onResultReady(successResult)
        }
    }

    protected open fun notifyLoadFailed(code: Int, msg: String?) {
        // Server-side failures and empty replies are recorded with the server's own code and
        // message before the listener hears of them.
        tracker.traceFailed(code, msg)
        listener?.onLoadFailed(code, msg)
    }


    protected open fun onResultReady(result: SuccessResult<T>) {

    }



    protected open fun onRequestStart(reqInfo: HBTaskRequest) {

    }

    protected open fun handleError(e: Throwable) {
        tracker.traceException(e)
        // Thrown exceptions use the fixed code -101, so listeners can tell them apart from codes
        // sent by the server.
        listener?.onLoadFailed(-101, e.message)
    }


    protected open fun notifyLoadEnd() {
        listener?.onLoadEnd()
    }

    /**
     * Subclasses map the entity to T. request() calls this through onRequestSuccess, which runs on
     * the main thread.
     */
    abstract suspend fun loadEntity(entity: HBTaskEntity): T?


    fun cancel() {
        coroutineSupport.cancel()
    }
}
