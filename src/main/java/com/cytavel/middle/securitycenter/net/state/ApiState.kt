/*
 * Turns network-call outcomes into four UI states and acts on them. View models pick a state
 * through the factory methods. handleState then shows or hides loading, logs out and opens the
 * login page, or runs an error callback and a toast. The error code and message live on the ERROR
 * enum constant itself: createErrorState writes them there and handleState reads them back.
 */
package com.cytavel.middle.securitycenter.net.state

import android.content.Context
import android.text.TextUtils
import com.cytavel.ads.ext.Toasts
import com.cytavel.bundlelibrary.business.activity.BaseActivity
import com.cytavel.router.HelloRouter

object ApiState {

    // The view models reach the object through this accessor, as the Java-style singletons do.
    val instance: ApiState
        get() = this

    /**
     * code and msg are var so createErrorState can overwrite them on the single ERROR constant;
     * the other constants keep the values given here.
     */
    enum class State(var code: Int? = null, var msg: String? = null) {

        SHOW_LOADING(1, "显示 loading"),
        HIDE_LOADING(2, "隐藏 loading"),

        ERROR(3, "接口错误信息"),

        TOKEN_ERROR(4, "登录失效");

    }

    fun showLoadingState(): State {
        return State.SHOW_LOADING
    }

    fun hideLoadingState(): State {
        return State.HIDE_LOADING
    }

    fun tokenErrorState(): State {
        return State.TOKEN_ERROR
    }

    fun createErrorState(code: Int? = null, msg: String? = null): State {
        return State.ERROR.apply {
            this.code = code
            this.msg = msg
        }
    }

    fun handleState(
        context: Context,
        state: State,
        loginSucceed: (() -> Unit)? = null,
        error: ((code: Int?, msg: String?) -> Unit)? = null
    ) {
        // The two loading states act only when the context is a BaseActivity; any other context
        // ignores them.
        when (state) {
            State.SHOW_LOADING -> {
                if (context is BaseActivity) {
                    context.showLoading()
                }
            }
            State.HIDE_LOADING -> {
                if (context is BaseActivity) {
                    context.hideLoading()
                }
            }
            State.TOKEN_ERROR -> {
                logout()
                HelloRouter.openPath(context, "/user/login")
                loginSucceed?.invoke()
            }
            // The error callback always runs, even with no message. The toast appears only for a
            // non-empty message, so a msg of null or "" shows nothing.
            State.ERROR -> {
                error?.invoke(state.code, state.msg)
                if (!TextUtils.isEmpty(state.msg)) {
                    state.msg?.let {
                        Toasts.toast(context, it)
                    }
                }
            }
        }
    }

}
