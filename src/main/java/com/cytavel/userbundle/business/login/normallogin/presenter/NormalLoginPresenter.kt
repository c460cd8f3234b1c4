/*
 * Defines the contract between the normal login screen and its presenter. The screen passes its
 * context, saved state, key events, tab and login-type changes, typed phone input and link clicks
 * to the presenter, and releaseResources lets the presenter free what it holds. The nested View
 * combines the error, loading, message, captcha and login-check views. It adds callbacks for the
 * login result, the login-problem list, the swipe captcha images, phone errors, the error icon and
 * clearing input.
 */
package com.cytavel.userbundle.business.login.normallogin.presenter

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.KeyEvent
import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView
import com.cytavel.bundlelibrary.business.presenter.common.MessageView
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter
import com.cytavel.userbundle.business.captcha.ICaptcha
import com.cytavel.userbundle.business.login.accountexception.loginProblems.model.ProblemInfo
import com.cytavel.userbundle.business.login.check.ILoginCheck

interface NormalLoginPresenter : BasePresenter {

    fun attachContext(context: Context?)

    fun selectLoginType(xOffset: Int)

    /**
     * 初始化数据
     */
    fun restoreState(savedInstanceState: Bundle)

    fun handleKeyEvent(keyEvent: KeyEvent?)

    fun submitAccount(phone: String)

    /**
     * 记住密码
     */
    fun setRememberPassword(isCheck:Boolean)

    /**
     * 常规登录点击登录
     */
    fun onLoginClick()

    /**
     * 处理tab的切换
     */
    fun handleTabChange(index: Int)

    /**
     * 检查手机号码合法性
     */
    fun checkPhoneNumber(url: String?)


    fun onForgetPasswordClick()

    fun onRegisterClick()

    fun onAgreementClick()

    fun onProtocolClick()

    fun onAliPayLoginClick()

    fun onLoginProblemsClick()



    fun onCaptchaRefreshClick()

    fun refreshCaptcha()

    fun releaseResources()


    /**
     * The presenter drives the screen through these callbacks and the ones inherited from the five
     * parent view interfaces, so a View implementation must handle all of them.
     */
    interface View : ErrorMessageView, LoadingView, MessageView , ICaptcha.View, ILoginCheck.View{
        fun showLoginResult(isSuccess :Boolean , msg :String)

        fun showLoginProblems(infoList :List<ProblemInfo>)

        // yOffset is the vertical offset, in bitmap pixels, used to place the swipeBitmap image
        // over bgBitmap.
        fun showCaptcha(bgBitmap :Bitmap,swipeBitmap :Bitmap,yOffset :Int)

        fun showErrorIcon(resId :Int)

        fun showPhoneError(inputPhoneNumber :String)

        fun clearInput()
    }

}
