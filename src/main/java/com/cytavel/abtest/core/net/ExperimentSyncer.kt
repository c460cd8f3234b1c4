/*
 * Fetches one experiment off the main thread and reports it on the main thread, racing the request
 * against a timeout. startRequest builds an AbRequest, posts a delayed timeout message to
 * MyHandler, calls the SDK on Dispatchers.Default, then removes the timeout and posts the result.
 * If the timeout fires first, MyHandler runs the timeout callback and later passes that fact to
 * the listener as hasOverTime. Call scheduleTimeout before startRequest, since the coroutine reads
 * the delay when it posts the timeout message.
 */
package com.cytavel.abtest.core.net

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.cytavel.abtest.core.GalileoAbSDK
import com.cytavel.abtest.core.bean.AbRequest
import com.cytavel.abtest.core.bean.AbTestResultSingleRequest
import com.cytavel.abtest.core.bean.Experiment
import com.cytavel.abtest.core.bean.ExperimentRespInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * AB实验数据同步器
 * 包含实验网络请求和回调自定义的延迟时间
 */
class ExperimentSyncer constructor(
    val sdk: GalileoAbSDK? = null,
    val ssid: String? = null,
    val userGuid: String? = null,
    val userNewId: String? = null,
    val appVersion: String? = null
) {

    /**
     * Bound to the main looper, so the timeout callback and the listener both run on the main
     * thread; this one handler serves every request from this syncer.
     */
    private val mainHandler = MyHandler(Looper.getMainLooper())

    companion object {
        // The timeout message is removed once the SDK call returns, so it reaches the handler only
        // if the call outlasts timeoutMillis.
        const val MSG_TIMEOUT = 99
        const val MSG_RESULT = 100
    }

    fun scheduleTimeout(timeout: Long, callback: () -> Unit) {
        mainHandler.timeoutCallback = callback
        mainHandler.timeoutMillis = timeout
    }

    fun startRequest(resultSingleRequest: AbTestResultSingleRequest, listener: ISingleResultRequestListener?) {
        // Replaces any listener from an earlier request, because the handler holds only one.
        mainHandler.listener = listener
        val request = AbRequest(
            experimentId = resultSingleRequest.experimentId,
            timestamp = System.currentTimeMillis(),
            userGuid = userGuid,
            userNewId = userNewId,
            ssId = ssid,
            cacheVersionId = resultSingleRequest.cacheVersion,
            cacheTime = resultSingleRequest.cacheTime,
            appVersion = appVersion
        )
        request.customVariable = resultSingleRequest.customVariable
        request.defaultArgs = resultSingleRequest.defaultArgs
        request.isNewLoad = resultSingleRequest.isNewLoad
        request.configVersion = resultSingleRequest.configVersion
        GlobalScope.launch(Dispatchers.Default) {
            // With the default 400 ms, a call taking 600 ms lets the timeout fire at 400, so the
            // listener later gets hasOverTime = true; a 300 ms call removes the timeout first and
            // reports false.
            mainHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, mainHandler.timeoutMillis)
            // A null sdk or a null answer leaves info null, which the handler reports through
            // onError with code -1 and an empty message.
            val info = sdk?.getAbTestResultSingle(request)
            // If the timeout has already fired, this removal has nothing left to remove.
            mainHandler.removeMessages(MSG_TIMEOUT)
            mainHandler.obtainMessage(MSG_RESULT).apply {
                obj = info
            }.sendToTarget()
        }
    }

    /**
     * hasOverTime tells the receiver whether the timeout callback already ran before this result
     * arrived.
     */
    interface ISingleResultRequestListener {
        fun onSuccess(experiment: Experiment?, hasOverTime: Boolean)
        fun onError(code: Int, msg: String, hasOverTime: Boolean)
    }

    class MyHandler(looper: Looper) : Handler(looper) {
        var timeoutCallback: (() -> Unit)? = null
        /**
         * Used when scheduleTimeout is never called.
         */
        var timeoutMillis = 400L
        var listener: ISingleResultRequestListener? = null
        /**
         * Becomes true only when the timeout fires and a callback is set; without a callback, an
         * overrun leaves it false.
         */
        private var finished = false

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                MSG_TIMEOUT -> {
                    timeoutCallback?.let { callback ->
                        try {
                            // Exceptions from callbacks are printed instead of thrown, so they do
                            // not escape into the main looper.
                            callback.invoke()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        finished = true
                    }
                }
                MSG_RESULT -> {
                    listener?.let { listener ->
                        val info = msg.obj as? ExperimentRespInfo
                        val experiment = info?.experiment
                        val code = info?.code ?: -1
                        try {
                            // Only code 0 counts as success; the -1 default stands for a missing
                            // result.
                            if (code == 0) {
                                listener.onSuccess(experiment, finished)
                            } else {
                                listener.onError(code, info?.msg ?: "", finished)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }
}
