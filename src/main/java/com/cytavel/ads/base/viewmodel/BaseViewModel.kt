/*
 * Runs view-model work as coroutines in viewModelScope, catching any throwable so it reaches an
 * error callback or the log. quickLaunch builds an Execute whose on* setters only store callbacks.
 * request reads the start and exception callbacks at once, so those setters belong before request
 * in the builder block. request fires the start callback on the calling thread, then launches the
 * block and hands a non-null HiResponse to execute with the stored success and fail callbacks.
 */
package com.cytavel.ads.base.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cytavel.ads.base.IMvmView
import com.cytavel.ads.ext.logd
import com.cytavel.ads.ext.showLog
import com.cytavel.networking.http.core.HiResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class BaseViewModel() : ViewModel(),IMvmView{

    private fun showException(exception: String) {
        exception.showLog()
    }

    /**
     * 在主线程中执行一个协程
     */
    fun launchUI(
        block: suspend CoroutineScope.() -> Unit,
        error: ((Throwable) -> Unit)? = null
    ): Job {
        return viewModelScope.launch {
            try {
                block()
            }catch (e:Throwable) {
                e.printStackTrace()
                // With an error callback, logd is skipped; without one, the throwable is only
                // logged.
                error?.invoke(e) ?: e.toString().logd()
            }
        }
    }

    fun <R> quickLaunch(block: Execute<R>.() -> Unit) {
        Execute<R>().apply(block)
    }

    inner class Execute<R> {

        private var startBlock: (() -> Unit)? = null
        private var exceptionBlock: ((Throwable) -> Unit)? = null
        internal var successBlock: ((R) -> Unit)? = null
        internal var failBlock: ((code: Int, msg: String) -> Unit)? = null

        fun onStart(block: () -> Unit) {
            this.startBlock = block
        }

        fun onException(block: (Throwable) -> Unit) {
            this.exceptionBlock = block
        }

        fun onSuccess(block: (R) -> Unit) {
            this.successBlock = block
        }

        fun onFail(block: (code: Int, msg: String) -> Unit) {
            this.failBlock = block
        }

        fun request(block: suspend CoroutineScope.() -> HiResponse<R>?) {
            startBlock?.invoke()
            launchUI(
                {
                    // A null response triggers neither the success nor the fail callback.
                    block()?.let{ it.execute(success = successBlock,error =
                        failBlock) }
                },
                error = exceptionBlock
            )
        }
    }
}
