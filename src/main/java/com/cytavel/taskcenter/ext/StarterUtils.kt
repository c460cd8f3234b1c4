/*
 * Runs an action only once a user is logged in, using the routed IAccountService. If the user is
 * logged out, it registers a one-shot observer and then starts login. The observer calls onSuccess
 * only on login success; cancel, failure and logout go to onLoginFailed. startWeb builds a web
 * page starter and launches it through this login gate.
 */
package com.cytavel.taskcenter.ext

import android.app.Application
import android.content.Context
import android.content.Intent
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.platform.service.account.IAccountService
import com.cytavel.router.HelloRouter

object StarterUtils {

    @JvmStatic
    fun loginThen(
        context: Context,
        onSuccess: () -> Unit,
        onLoginFailed: () -> Unit = {}
    ) {
        // If no account service is registered, the method returns without calling either callback.
        val accountService = HelloRouter.getService(IAccountService::class.java)
        accountService ?: return
        if (accountService.isLogin()) {
            onSuccess()
        } else {
            // Each callback unregisters the observer first, so one login attempt triggers at most
            // one callback.
            accountService.registerObserver(object : IAccountService.Observer {
                override fun onLoginSuccess() {
                    accountService.unregisterObserver(this)
                    onSuccess()
                }

                override fun onLoginCancel() {
                    accountService.unregisterObserver(this)
                    onLoginFailed()
                }

                override fun onLoginFailure() {
                    accountService.unregisterObserver(this)
                    onLoginFailed()
                }

                override fun onLogout() {
                    accountService.unregisterObserver(this)
                    onLoginFailed()
                }
            })
            // The observer is registered before login starts, so an early result is not missed.
            accountService.startLogin(context)
        }
    }

    fun startWeb(context: Context, url: String) {
        val starter = WebStarter.with(context).setUrl(url)
        // Starting an activity from an Application context requires FLAG_ACTIVITY_NEW_TASK.
        if (context is Application) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // The starter is configured up front but only started once login succeeds; on failure it
        // just logs.
        loginThen(context, {
            starter.start()
        }, onLoginFailed = {
            "暂无登陆!".i()
        })
    }
}
