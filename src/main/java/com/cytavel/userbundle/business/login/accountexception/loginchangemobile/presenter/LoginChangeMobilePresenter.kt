/*
 * Declares, with no implementation, the contract between a screen that rebinds a mobile number and
 * its presenter: the presenter reads the launching Intent, checks a number, submits it with a code
 * and reports a type as an Int, while the screen exposes the View callbacks.
 */
package com.cytavel.userbundle.business.login.accountexception.loginchangemobile.presenter

import android.content.Intent

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView
import com.cytavel.bundlelibrary.business.presenter.common.LoadingMessageView
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView
import com.cytavel.bundlelibrary.business.presenter.common.MessageView
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter
import com.cytavel.userbundle.business.captcha.ICaptcha
import com.cytavel.userbundle.business.login.check.ILoginCheck

interface LoginChangeMobilePresenter : BasePresenter {
    /**
     * Any implementer must satisfy every extended view interface as well as the two methods
     * declared here, since the presenter can drive captcha, loading and message output through it.
     */
    interface View : ErrorMessageView, LoadingMessageView, LoadingView
        , MessageView, ICaptcha.View, ILoginCheck.View {

        /**
         * change success
         */
        fun onChangeSuccess()

        /**
         * 显示加密后的手机号
         */
        fun showMaskedMobile(maskedMobile: String)

    }

    /**
     * 获取绑定类型
     */
    fun getMobileType() : Int


    /**
     * @param intent 传递的intent对象
     */
    fun handleIntent(intent: Intent)

    /**
     * 校验手机号
     */
    fun checkMobile(mobile: String?)

    /**
     * 换绑手机
     */
    fun changeMobile(mobile: String?, code: String?)

}
