package com.cytavel.userbundle.business.securitypsw.set.presenter

import android.content.Context
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.activity.BaseActivity
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractPresenter
import com.cytavel.bundlelibrary.util.FingerPrintHelper
import com.cytavel.networking.http.core.await
import com.cytavel.publicbundle.utils.EmptyUtils
import com.cytavel.securitykit.HelloSecurityKit
import com.cytavel.securitykit.listener.OnSecurityInfoListener
import com.cytavel.securitykit.model.entity.SecurityInfo
import com.cytavel.userbundle.business.securitypsw.datesource.UserSecurityPSWService
import com.cytavel.userbundle.business.securitypsw.model.api.SetSecurityPSWAction
import com.cytavel.userbundle.business.securitypsw.model.entity.SecurityPSWMatchStatus
import com.cytavel.userbundle.business.securitypsw.utils.SecurityPSWMatcherUtil
import com.cytavel.userbundle.net.UserNetClient
import com.cytavel.userbundle.utils.UserUtils
import kotlinx.coroutines.launch

/**
 * Description: 设置安全密码
 **/
class SetUserSecurityPSWPresenterImpl(
    context: Context,
    val view: SetUserSecurityPSWPresenter.View,
) :
    AbstractPresenter(context, view), SetUserSecurityPSWPresenter {

    /**
     * Built lazily on the first valid submission. Context is cast to BaseActivity, so the
     * presenter must be created with such an activity, or the cast throws.
     */
    private val helloSecurityKit by lazy {
        HelloSecurityKit((context as BaseActivity), FingerPrintHelper.getFingerPrint(context))
    }

    override fun setPsw(pswText: String?) {
        // Only the three named error statuses stop here. Any other status falls to the else branch
        // and is submitted.
        val matchStatus = SecurityPSWMatcherUtil.matchStatus(pswText)
        when (matchStatus) {
            SecurityPSWMatchStatus.LENGTH_ERROR -> view.showInputError(getString(R.string.user_string_security_psw_input_length_error_text))
            SecurityPSWMatchStatus.CONTENT_ERROR -> view.showInputError(getString(R.string.user_string_security_psw_input_content_error_text))
            SecurityPSWMatchStatus.NUM_LETTERS_ERROR -> view.showInputError(getString(R.string.user_string_security_psw_input_error_text))
            else -> {
                view.setInputErrorVisible(false)
                view.showLoading()
                helloSecurityKit.encryptText(pswText!!,object : OnSecurityInfoListener{
                    override fun onFail(errCode: Int, errMsg: String?) {
                        // Encryption is asynchronous, so each callback first checks whether the
                        // activity was destroyed meanwhile. If it was, the callback returns
                        // without touching the view, and loading is left as is.
                        if (UserUtils.isActivityDestroyed((context as BaseActivity))) return
                        view.showMessage(errMsg)
                        view.hideLoading()
                    }

                    override fun onSuccess(data: SecurityInfo) {
                        if (UserUtils.isActivityDestroyed((context as BaseActivity))) return
                        // An empty encryptList is treated as a failed save: loading is hidden and
                        // the failure message is shown without any request.
                        if (EmptyUtils.isNotEmpty(data.encryptList)) {
                            requestSetSecurityPSW(data)
                        } else {
                            view.hideLoading()
                            view.showMessage(getString(R.string.user_string_security_psw_set_fail))
                        }
                    }
                })

            }
        }
    }

    /**
     * 设置安全密码
     */
    private fun requestSetSecurityPSW(data: SecurityInfo) {
        coroutine.launch {
            val apiService = UserNetClient.createPlatformService(UserSecurityPSWService::class.java)
            // Only the first encrypted entry is sent, cast to String. It travels with the kToken
            // from the same encryption result.
            val setPSW = SetSecurityPSWAction(data.encryptList[0] as String)
            setPSW.kToken = data.kToken
            // Suspends until the save call returns, so the view updates below always come after
            // the response.
            val response = apiService.saveSecurityPsw(setPSW).await(this@SetUserSecurityPSWPresenterImpl)
            view.hideLoading()
            view.showMessage(
                if (response.isSuccess) {
                    getString(R.string.user_string_security_psw_set_success)
                } else {
                    getString(R.string.user_string_security_psw_set_fail)
                })
            // Runs on success and failure alike, so the screen closes after either message.
            view.finish()
        }
    }
}
