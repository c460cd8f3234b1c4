/*
 * Holds the settings that HelloRouterRegister reads: the scheme and host source, the completion
 * listener, and extra interceptors.
 */
package com.cytavel.router.register

import com.cytavel.router.HelloUriInterceptor
import com.cytavel.router.listener.OnCompleteListener

class HelloRegisterConfig {
    var routerHost: RouterHost? = null
    var listener: OnCompleteListener? = null
    var interceptors: List<HelloUriInterceptor> = arrayListOf<HelloUriInterceptor>()
}
