/*
 * Helpers that run callbacks according to the login state of the account service found through
 * HelloRouter. When that service is absent, isLoggedIn returns false, registerLogin returns null,
 * and the other helpers call neither callback.
 */
package com.cytavel.userbundle.business.login

import android.content.Context
import com.cytavel.platform.service.account.IAccountService
import com.cytavel.router.HelloRouter

fun isLoggedIn(): Boolean {
	return HelloRouter.getService(IAccountService::class.java)?.isLogin() ?: false
}

fun actAfterLogin(
	context: Context,
	onSuccess: () -> Unit
) = actAfterLogin(context, {}, onSuccess)

fun actAfterLogin(
	context: Context,
	onLoginFailed: () -> Unit = {},
	onSuccess: () -> Unit
) {
	HelloRouter.getService(IAccountService::class.java)?.run {
		if (isLogin()) {
			onSuccess()
		} else {
			// This one-shot observer removes itself on its first event before running a callback;
			// cancel, failure and logout all lead to onLoginFailed.
			registerObserver(object : IAccountService.Observer {
				override fun onLoginSuccess() {
					unregisterObserver(this)
					onSuccess()
				}

				override fun onLoginCancel() {
					unregisterObserver(this)
					onLoginFailed()
				}

				override fun onLoginFailure() {
					unregisterObserver(this)
					onLoginFailed()
				}

				override fun onLogout() {
					unregisterObserver(this)
					onLoginFailed()
				}
			})
			startLogin(context)
		}
	}

}

/**
 * Does nothing when the receiver is null or the account service is absent.
 */
fun IAccountService.Observer?.unregister() {
	HelloRouter.getService(IAccountService::class.java)?.run {
		this@unregister?.let { unregisterObserver(it) }
	}
}

fun actWhenLogin(
	onSuccess: () -> Unit
) = actWhenLogin({}, onSuccess)

fun actWhenLogin(
	onFailed: () -> Unit = {},
	onSuccess: () -> Unit
) {
	HelloRouter.getService(IAccountService::class.java)?.run {
		if (isLogin()) {
			onSuccess()
		} else {
			onFailed()
		}
	}
}

fun registerLogin(
	onLoginFailed: () -> Unit = {},
	onLoginSuccess: () -> Unit
): IAccountService.Observer? {
	val account = HelloRouter.getService(IAccountService::class.java) ?: return null
	// An already logged-in user gets onLoginSuccess at once, yet the observer is still registered
	// and fires again on later events until the returned observer is unregistered.
	if (account.isLogin()) onLoginSuccess()
	val observer = object : IAccountService.Observer {
		override fun onLoginSuccess() {
			// the parameter, not this member
			onLoginSuccess.invoke()
		}

		// Cancelling is ignored here, unlike in actAfterLogin.
		override fun onLoginCancel() {}

		override fun onLoginFailure() {
			onLoginFailed()
		}

		override fun onLogout() {
			onLoginFailed()
		}
	}
	account.registerObserver(observer)
	return observer
}
