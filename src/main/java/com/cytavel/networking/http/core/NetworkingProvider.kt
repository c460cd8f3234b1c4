/*
 * Supplies the base URL to the networking code and reports URL check failures; onUrlTestFailed
 * posts to the main looper and, only while the network is available, calls onTestFailed at most
 * once per instance.
 */
package com.cytavel.networking.http.core

import android.os.Handler
import android.os.Looper
import com.cytavel.networking.utils.NetworkUtil

/**
 * 为网络库提供路由地址，并处理地址检测失败
 */
abstract class NetworkingProvider {
    //返回路由地址
    abstract fun url(): String

    /**
     * 提供默认路由地址
     */
    open fun defaultUrl(): String {
        return url()
    }

    /**
     * url有效性检测失败
     */
    abstract fun onTestFailed()

    //检测地址是否有效的哨兵
    @Volatile
    private var error: Boolean = false

    private var handler: Handler = Handler(Looper.getMainLooper())

    /**
     * url有效性检测失败回调
     */
    @Synchronized
    fun onUrlTestFailed(failedUrl: String) {
        this.handler.post {
            if (NetworkUtil.isNetworkAvailable(FetchProxy.context)) {
                // The flag is checked inside the posted runnable, not in the @Synchronized caller,
                // so reports queued together still produce one callback.
                if (error) {
                    return@post
                }
                error = true
                onTestFailed()
            } else {
                //无网络不处理
            }
        }
    }

    open fun customCryptoConfig():CryptoConfig? = null

    class CryptoConfig{
        var isEnabled:Boolean = true
    }

}
