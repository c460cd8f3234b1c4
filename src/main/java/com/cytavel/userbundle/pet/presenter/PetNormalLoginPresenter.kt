package com.cytavel.userbundle.pet.presenter

import android.graphics.Bitmap
import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView
import com.cytavel.bundlelibrary.business.presenter.common.MessageView
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter
import com.cytavel.userbundle.business.captcha.ICaptcha
import com.cytavel.userbundle.business.login.check.ILoginCheck

/**
 * Login happens in two steps: loginByMobile takes the number, then loginByCaptcha sends the code.
 */
interface PetNormalLoginPresenter : BasePresenter {

    fun login()

    fun loginByMobile(mobile: String)

    fun loginByCaptcha(h5Url: String)

    /**
     * The view also takes on the captcha and login-check views; showProtocolCheckIcon gets the
     * drawable resource id of the agreement check icon.
     */
    interface View : ErrorMessageView, LoadingView, MessageView, ICaptcha.View, ILoginCheck.View {

        fun showProtocolCheckIcon(resId: Int)

        /**
         * Shows the slide the server asked for: its background, the piece to slide and the
         * piece's y on the background.
         */
        fun showCaptcha(background: Bitmap, slider: Bitmap, y: Int)

    }
}
