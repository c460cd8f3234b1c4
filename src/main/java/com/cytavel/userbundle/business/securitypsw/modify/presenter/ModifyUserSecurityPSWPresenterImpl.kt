/*
 * Validates the old and new security passwords, encrypts both through the security kit, and sends
 * the change request over the network inside the presenter's coroutine. modifySecurityPsw checks
 * formats first and stops at the first bad field; a successful encryption then hands the encrypted
 * pair and kToken to requestModifyPsw. A 6005 reply routes through verifyPSW, which runs identity
 * verification and, on success, stores the returned token on the same request object and resends
 * it. Loading is shown before each async step and hidden when its callback arrives.
 */
package com.cytavel.userbundle.business.securitypsw.modify.presenter

import android.content.Context
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.activity.BaseActivity
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractPresenter
import com.cytavel.bundlelibrary.util.FingerPrintHelper
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.networking.http.core.await
import com.cytavel.publicbundle.utils.EmptyUtils
import com.cytavel.securitykit.HelloSecurityKit
import com.cytavel.securitykit.listener.OnSecurityInfoListener
import com.cytavel.securitykit.model.entity.SecurityInfo
import com.cytavel.userbundle.business.account.identityverify.UserEntityVerifyInterceptor
import com.cytavel.userbundle.business.account.model.entity.UserEntityVerify
import com.cytavel.userbundle.business.securitypsw.datesource.UserSecurityPSWService
import com.cytavel.userbundle.business.securitypsw.model.api.ModifySecurityPSWAction
import com.cytavel.userbundle.business.securitypsw.model.entity.SecurityPSWMatchStatus
import com.cytavel.userbundle.business.securitypsw.utils.SecurityPSWMatcherUtil
import com.cytavel.userbundle.net.UserNetClient
import com.cytavel.userbundle.utils.UserUtils
import kotlinx.coroutines.launch

class ModifyUserSecurityPSWPresenterImpl(
    context: Context,
    val view: ModifyUserSecurityPSWPresenter.View
): AbstractPresenter(context, view), ModifyUserSecurityPSWPresenter {

    /**
     * Created on first use because it needs the context cast to BaseActivity; any other context
     * type would throw ClassCastException at that point.
     */
    private val helloSecurityKit by lazy { HelloSecurityKit(context as BaseActivity, FingerPrintHelper.getFingerPrint(context)) }

    /**
     * Returns true and shows the message under the matching field when the status is one of the
     * three error kinds; any other status counts as valid.
     */
    private fun checkPswError(status: SecurityPSWMatchStatus, isNewPsw: Boolean): Boolean {
        val errorMessage = when (status) {
            SecurityPSWMatchStatus.LENGTH_ERROR -> getString(R.string.user_string_security_psw_input_length_error_text)
            SecurityPSWMatchStatus.CONTENT_ERROR -> getString(R.string.user_string_security_psw_input_content_error_text)
            SecurityPSWMatchStatus.NUM_LETTERS_ERROR -> getString(R.string.user_string_security_psw_input_error_text)
            else -> return false
        }
        view.showInputError(errorMessage, isNewPsw)
        return true
    }

    private fun requestModifyPsw(request: ModifySecurityPSWAction) {
        view.showLoading()
        coroutine.launch {
            val response = UserNetClient.instance.createPlatformService(UserSecurityPSWService::class.java)
                .modifySecurityPsw(request)
                .await()
            view.hideLoading()
            if (response.isSuccess) {
                view.showMessage(getString(R.string.user_string_security_psw_modify_success))
                view.finish()
            } else if (response.isApiFailed) {
                // Code 6005 is treated as needing identity verification, and data is then cast to
                // UserEntityVerify for its URL and token; the account number comes from the local
                // database.
                if (response.code == 6005) {
                    verifyPSW(
                        (response.data as UserEntityVerify).authUrl,
                        (response.data as UserEntityVerify).authToken,
                        DBAccessor.getInstance().userAccessor.getAccount(),
                        request
                    )
                } else {
                    onFailed(response.code, response.msg)
                }
            }
        }
    }

    private fun verifyPSW(url: String?, authToken: String?, phoneNum: String?, request: ModifySecurityPSWAction) {
        if (url.isNullOrEmpty() || authToken.isNullOrEmpty()) {
            view.showMessage(getString(R.string.user_string_security_psw_modify_fail))
            view.finish()
        } else {
            UserEntityVerifyInterceptor.verify(context, url, authToken, phoneNum, {
                // The request is mutated, not rebuilt, so the resend keeps the same encrypted
                // passwords and kToken with the new authToken added.
                request.authToken = it
                requestModifyPsw(request)
            }, {
                view.showMessage(getString(R.string.user_string_account_verify_fail))
                view.finish()
            })
        }
    }

    override fun modifySecurityPsw(oldPsw: String?, newPsw: String?) {
        /**
         * 校验密码格式
         */
        if (checkPswError(SecurityPSWMatcherUtil.matchStatus(oldPsw), false)) return
        if (checkPswError(SecurityPSWMatcherUtil.matchStatus(newPsw), true)) return
        // Both passwords passed the format check, so their error labels go away.
        view.setErrorVisible(false)
        view.showLoading()
        helloSecurityKit.encryptText(arrayListOf(oldPsw!!, newPsw!!), object : OnSecurityInfoListener {
            override fun onSuccess(data: SecurityInfo) {
                view.hideLoading()
                // The callback may arrive after the screen is gone, so view updates stop here.
                if (UserUtils.isActivityDestroyed(context as BaseActivity)) return
                val encryptList = data.encryptList
                if (EmptyUtils.isNotEmpty(encryptList) && encryptList.size == 2) {
                    // Input order was old then new; element 1 goes first to the constructor and
                    // element 0 second. A missing kToken becomes an empty string.
                    requestModifyPsw(ModifySecurityPSWAction(encryptList[1], encryptList[0]).apply {
                        this.kToken = data.kToken ?: ""
                    })
                } else {
                    // Any result other than exactly two entries is reported as a failed change
                    // without closing the screen.
                    view.showMessage(getString(R.string.user_string_security_psw_modify_fail))
                }
            }

            override fun onFail(code: Int, msg: String?) {
                if (UserUtils.isActivityDestroyed(context as BaseActivity)) return
                view.showMessage(msg)
                view.hideLoading()
            }
        })
    }

}
