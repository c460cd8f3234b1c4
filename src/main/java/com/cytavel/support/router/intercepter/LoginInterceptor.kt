/*
 * Router interceptor that lets a request continue only when the user is logged in. If the account
 * service reports a login, it succeeds at once. Otherwise it registers an observer that removes
 * itself on its first event, then starts login with the request's context. Cancel, failure and
 * logout map to errors -100, -101 and 500, and success continues the request. If no account
 * service is found, the callback is never called.
 */
package com.cytavel.support.router.intercepter

import com.cytavel.platform.service.account.IAccountService
import com.cytavel.router.HelloRouter
import com.cytavel.router.HelloUriCallback
import com.cytavel.router.HelloUriInterceptor
import com.cytavel.router.HelloUriRequest

class LoginInterceptor : HelloUriInterceptor() {
    protected override fun intercept(
        request: HelloUriRequest,
        callback: HelloUriCallback
    ) {
        val service = HelloRouter.getService(IAccountService::class.java)
        if (service?.isLogin() == true) {
            callback.onSuccess()
        } else {
            service?.registerObserver(object : IAccountService.Observer {
                override fun onLoginCancel() {
                    service.unregisterObserver(this)
                    callback.onError(-100)
                }

                override fun onLoginFailure() {
                    service.unregisterObserver(this)
                    callback.onError(-101)
                }

                override fun onLoginSuccess() {
                    service.unregisterObserver(this)
                    callback.onSuccess()
                }

                override fun onLogout() {
                    service.unregisterObserver(this)
                    callback.onError(500)
                }
            })
            service?.startLogin(request.context)
        }
    }

}
