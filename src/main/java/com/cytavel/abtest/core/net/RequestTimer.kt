/*
 * Runs a suspend action repeatedly until it succeeds or retry attempts are used up, waiting delay
 * ms after each failure. It then hands the last result to the registered callback.
 */
package com.cytavel.abtest.core.net

import com.talrelia.cknetworking.logger.Logger
import com.cytavel.bundlelibrary.coroutine.CoroutineSupport
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 定时请求
 */
class RequestTimer constructor(
    private val retry: Long = 3,
    private val delay: Long = 2000,
    private val scope: CoroutineScope = CoroutineSupport(),
    private val action: suspend () -> ResultInfo) {

    private var resultCallback: ((ResultInfo?) -> Unit)? = null

    fun start() {
        scope.launch(Dispatchers.Default) {
            var count = 0
            var resultInfo: ResultInfo? = null
            // With the defaults and every attempt failing, there are three calls, each followed by
            // a 2000 ms wait, so the callback comes after about 6 s plus call time, with count =
            // 3.
            while (count < retry) {
                val result = action.invoke()
                resultInfo = result
                if (result.isSuccess) {
                    Logger.d("abtest", "请求成功, timer退出")
                    break
                }
                delay(delay)
                count++
                Logger.d("abtest", "请求失败，继续尝试, count = $count")
            }
            Logger.d("abtest", "请求结束，重试次数 $count")
            // Runs on the Default dispatcher and reads the callback only here, so it must be set
            // before the loop ends; it receives null only when retry is zero or less.
            resultCallback?.invoke(resultInfo)
        }

    }

    fun setOnResultCallback(callback: (ResultInfo?) -> Unit) {
        resultCallback = callback
    }

    /**
     * 结果
     */
    class ResultInfo {
        var isSuccess: Boolean = false
        var message: String? = null
        var detail: String? = null
    }
}
