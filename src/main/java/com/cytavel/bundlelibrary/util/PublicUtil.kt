/*
 * These helpers gate URL opening on login, start a login flow, and record URL click events.
 * urlCheckLogin runs the action at once if the user is logged in or the URL lacks the login
 * marker. Otherwise it starts login and runs the action only on success. actBaseLogin attaches a
 * one-shot observer: each callback unregisters it before calling back.
 */
package com.cytavel.bundlelibrary.util

import android.content.Context
import com.cytavel.android.component.logger.core.HiLogger
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.BasePointUbtEvent
import com.cytavel.platform.service.account.IAccountService
import com.cytavel.router.HelloRouter

fun actBaseLogin(
    context: Context,
    onLoginFailed: () -> Unit = {},
    onSuccess: () -> Unit
) {
    // If no account service is registered, neither callback runs.
    HelloRouter.getService(IAccountService::class.java)?.let { accountService ->
        val loginObserver = object : IAccountService.Observer {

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
                // A logout during the flow counts as a failed login.
                onLoginFailed()
            }
        }
        // The observer is registered before login starts, so it is in place for any result.
        accountService.registerObserver(loginObserver)
        accountService.startLogin(context)
    }
}

/**
 * url 中带有此参数时，需要先登录再打开
 */
const val PLATFORM_LOGIN_PARAM = "platformLogin=1"
fun urlCheckLogin(url: String?, context: Context?, action: (uri: String) -> Unit) {
    // A null context or empty URL returns silently and the action is not run.
    if (context == null) {
        return
    }
    if (url.isNullOrEmpty()) {
        return
    }
    if (isLoggedIn()) {
        action(url)
    } else if (url.hasQueryParam(PLATFORM_LOGIN_PARAM)) {
        // On failure the no-op callback means the URL is never opened.
        actBaseLogin(
            context = context,
            onLoginFailed = {},
            onSuccess = {
                action(url)
            }
        )
    } else {
        action(url)
    }
}

/**
 * 埋点
 */
fun trackUrlClick(url: String?, abHit: Boolean?) {
    HiLogger.debug("ptLog", "trackUrlClick url: $url abHit: $abHit")
    val event = BasePointUbtEvent("urlClick", "platform")
    event.putBusinessInfo("url", url ?: "")
    // A null abHit is recorded as 0, the same as false.
    event.putBusinessInfo("abHit", if (abHit == true) 1 else 0)
    HiUBT.getInstance().trackEvent(event)
}

/**
 * 是否已登录
 */
fun isLoggedIn(): Boolean {
    // A missing account service counts as logged out.
    return HelloRouter.getService(IAccountService::class.java)?.isLogin() == true
}

/**
 * 判断字符串中是否带有指定的查询参数（忽略大小写）
 */
fun String.hasQueryParam(paramValue: String): Boolean = run {
    // The marker must sit after ? or & and be followed by & or the end. For example,
    // "a?x=1&platformLogin=1" matches, but "a?platformLogin=10" does not.
    val paramValueQuery = "?$paramValue"
    val paramValueQueryAnd = "&$paramValue"
    val queryParamValue = "?$paramValue&"
    val andParamValueAnd = "&$paramValue&"
    when {
        endsWith(paramValueQueryAnd, ignoreCase = true) -> true
        endsWith(paramValueQuery, ignoreCase = true) -> true
        contains(andParamValueAnd, ignoreCase = true) -> true
        contains(queryParamValue, ignoreCase = true) -> true
        else -> false
    }
}
