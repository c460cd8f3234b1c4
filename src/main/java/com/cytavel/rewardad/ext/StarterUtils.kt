/*
 * Gates actions behind login. actAfterLogin runs onSuccess at once for a logged-in user; otherwise
 * it opens login and waits for the outcome. start uses it to open a web page.
 */
package com.cytavel.rewardad.ext

import android.app.Application
import android.content.Context
import android.content.Intent
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.platform.service.account.IAccountService
import com.cytavel.router.HelloRouter

object StarterUtils {

    @JvmStatic
    fun actAfterLogin(
        context: Context,
        onSuccess: () -> Unit,
        onLoginFailed: () -> Unit = {}
    ) {
        // If no IAccountService is registered, neither callback runs.
        HelloRouter.getService(IAccountService::class.java)?.let {
            if (it.isLogin()) {
                onSuccess()
            } else {
                // The observer removes itself on the first outcome, so each call fires one
                // callback. Success leads to onSuccess, while cancel, failure or logout lead to
                // onLoginFailed.
                it.registerObserver(object : IAccountService.Observer {
                    override fun onLoginSuccess() {
                        it.unregisterObserver(this)
                        onSuccess()
                    }

                    override fun onLoginCancel() {
                        it.unregisterObserver(this)
                        onLoginFailed()
                    }

                    override fun onLoginFailure() {
                        it.unregisterObserver(this)
                        onLoginFailed()
                    }

                    override fun onLogout() {
                        it.unregisterObserver(this)
                        onLoginFailed()
                    }

                })
                it.startLogin(context)
            }
        }
    }

    fun start(context: Context, url: String) {
        val starter = WebStarter.from(context).setUrl(url)
        // An Application context has no task of its own, so Android needs FLAG_ACTIVITY_NEW_TASK
        // to start an activity from it.
        if (context is Application) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        actAfterLogin(context, { starter.start() }, {
            d("暂无登陆!")
        })
    }
}
