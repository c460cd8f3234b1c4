package com.cytavel.userbundle.business.login.quicklogin.presenter

import android.content.Context
import android.os.Bundle

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView
import com.cytavel.bundlelibrary.business.presenter.common.MessageView
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter
import com.cytavel.userbundle.business.login.accountexception.loginProblems.model.ProblemInfo
import com.cytavel.userbundle.business.login.check.ILoginCheck

/**
 * 快捷登录用户接入前后端登陆
 */
interface QuickLoginPresenter : BasePresenter {

    /**
     * The screen contract the presenter drives, adding submit state, problem list and protocol
     * check icon to the shared message, loading and error views.
     */
    interface View : MessageView, LoadingView, ErrorMessageView, ILoginCheck.View {
        /**
         * 设置提交按钮可用状态
         */
        fun setSubmitEnabled(enabled: Boolean)

        /**
         * 问题登录
         */
        fun showProblems(list: List<ProblemInfo>)

        /**
         * Shows the protocol check icon given by its drawable resource id.
         */
        fun showProtocolCheckIcon(resId: Int)
    }

    /**
     * Called after attachContext and handleArguments so the presenter has its context and
     * arguments before starting.
     */
    fun start()

    fun attachContext(context: Context?)

    /**
     * The arguments may be null when the screen is opened without extras.
     */
    fun handleArguments(arguments: Bundle)

    /**
     * 验证手机号是够有效
     */
    fun checkPhone(platformType: String)

    /**
     * Both parameters are nullable, so the implementation must handle an absent value for either.
     */
    fun login(phoneNum: String?, platformType: String?)

    /**
     * 输入框处理
     */
    fun formatPhone(platformType: String): String

    /**
     * 验证码滑动
     */
    fun requestCaptcha()

    /**
     * 发送验证码
     */
    fun sendSms()

    /**
     * Checks the account state before login.
     */
    fun checkAccount()

    /**
     * 注册
     */
    fun jumpToRegister()

    /**
     * 切换密码登陆
     */
    fun switchToPasswordLogin()

    /**
     * 清理不正确的账号
     */
    fun clearInput()

    /**
     * 清理
     */
    fun release()

}
