/*
 * Sets up the global router around a root handler. Each setup turns off debugging and logging and
 * stores the config. It forwards completion results for HelloUriRequest to the config's listener,
 * installs HelloActivityLauncher and then calls Router.init. registerWithDefaultHandler uses a
 * handler the caller built. register builds a HelloDefaultHandler from the RouterHost scheme and
 * host, then adds a DeepLinkInterceptor and the configured interceptors. Router.init comes last in
 * both, so the handler is fully set up when it is handed over.
 */
package com.cytavel.router.register

import android.app.Application
import com.cytavel.router.DeepLinkInterceptor
import com.cytavel.router.HelloActivityLauncher
import com.cytavel.router.HelloUriRequest
import com.sankuai.waimai.router.Router
import com.sankuai.waimai.router.common.DefaultRootUriHandler
import com.sankuai.waimai.router.components.RouterComponents
import com.sankuai.waimai.router.core.Debugger
import com.sankuai.waimai.router.core.OnCompleteListener
import com.sankuai.waimai.router.core.UriRequest

object HelloRouterRegister {

    /**
     * Set by each register call; reading it before either runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var config: HelloRegisterConfig

    fun registerWithDefaultHandler(
        config: HelloRegisterConfig,
        defaultHandler: DefaultRootUriHandler
    ) {
        Debugger.setEnableDebug(false)
        Debugger.setEnableLog(false)
        this.config = config
        //跳转结果监听
        defaultHandler.setGlobalOnCompleteListener(object : OnCompleteListener {
            override fun onSuccess(request: UriRequest) {
                // Requests of any other UriRequest type complete without reaching the config
                // listener.
                when (request) {
                    is HelloUriRequest -> {
                        config.listener?.onSuccess(request)
                    }
                }
            }

            override fun onError(request: UriRequest, code: Int) {
                when (request) {
                    is HelloUriRequest -> {
                        config.listener?.onError(request, code)
                    }
                }
            }

        })
        //设置跳转成功后启动Activity的实现类
        RouterComponents.setActivityLauncher(HelloActivityLauncher())

        Router.init(defaultHandler)
    }

    /**
     * app跳转的注册
     */
    fun register(
        context: Application,
        config: HelloRegisterConfig
    ): HelloDefaultHandler {
        Debugger.setEnableDebug(false)
        Debugger.setEnableLog(false)
        this.config = config
        // A missing RouterHost, or a null scheme or host, becomes an empty string.
        val defaultHandler = HelloDefaultHandler(
            context, this.config.routerHost?.getScheme() ?: "",
            this.config.routerHost?.getHost() ?: ""
        )
        //跳转结果监听
        defaultHandler.setGlobalOnCompleteListener(object : OnCompleteListener {
            override fun onSuccess(request: UriRequest) {
                when (request) {
                    is HelloUriRequest -> {
                        // The callback holds the config passed to this call, not whatever
                        // HelloRouterRegister.config later points to.
                        config.listener?.onSuccess(request)
                    }
                }
            }

            override fun onError(request: UriRequest, code: Int) {
                when (request) {
                    is HelloUriRequest -> {
                        config.listener?.onError(request, code)
                    }
                }
            }

        })
        //添加deeplink拦截器
        defaultHandler.addInterceptor(DeepLinkInterceptor())
        //添加客户端的拦截器
        for (interceptor in this.config.interceptors) {
            // Client interceptors are added after the deep-link interceptor, in list order.
            defaultHandler.addInterceptors(interceptor)
        }
        //设置跳转成功后启动Activity的实现类
        RouterComponents.setActivityLauncher(HelloActivityLauncher())
        //注册Router为defaultHandler
        Router.init(defaultHandler)
        // Returned so the caller can keep working with the same handler that was passed to
        // Router.init.
        return defaultHandler
    }
}
