/*
 * Binds an Alipay account to the current user for withdrawals. handleIntent reads the open type,
 * the auth switch and a prefilled account from the intent extras into presenter state, then
 * requests the user's bound-card info to show their name. submitAccount validates the input, shows
 * loading and disables confirm. It then either binds directly, or first gets pre-verify data, runs
 * Alipay authorization with it and binds with the returned auth code and verify id. handleIntent
 * must run before submitAccount, or the defaults ("" and true) apply.
 */
package com.cytavel.userbundle.business.account.add.ali.presenter

import android.content.Context
import android.content.Intent
import android.util.Patterns
import com.hello.pet.R
import com.cytavel.alipayauth.model.entity.AliAuthResultModel
import com.cytavel.alipayauth.model.entity.AliPayAuthInfo
import com.cytavel.alipayauth.model.entity.OnAliPayAuthListener
import com.cytavel.alipayauth.provider.AliAuthManager
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractPresenter
import com.cytavel.bundlelibrary.ubt.UbtUtil
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.networking.http.core.await
import com.cytavel.publicbundle.utils.EmptyUtils
import com.cytavel.userbundle.business.account.model.api.BindAliPayPreVerifyRequest
import com.cytavel.userbundle.business.account.model.api.BindCardRequest
import com.cytavel.userbundle.business.account.model.api.GetAccountBindCardInfoRequest
import com.cytavel.userbundle.business.account.model.entity.UserAccountType
import com.cytavel.userbundle.business.account.model.service.UserAccountService
import com.cytavel.userbundle.net.UserNetClient
import com.cytavel.userbundle.utils.UserUtils
import kotlinx.coroutines.launch

class UserAddAliAccountPresenterImpl(context: Context, val view: UserAddAliAccountPresenter.View) :
    AbstractPresenter(context, view), UserAddAliAccountPresenter {

    /**
     * Only "2" adds the "balanceWithdraw" value to the bind request; any other value, including
     * the default "", sends null.
     */
    private var openType = ""
    /**
     * Defaults to true, so a missing extra sends the user through Alipay authorization.
     */
    private var bindNeedAuth = true

    init {
        // Logged once per presenter instance, at construction.
        UbtUtil.addPlatformPageView("APP_红包/余额提现_绑定支付宝",null)
    }

    /**
     * authCode and verifyId stay null on the no-auth path. Every network call is launched on the
     * presenter's coroutine scope.
     */
    private fun realBindAccount(account: String, authCode: String? = null, verifyId: String? = null) {
        coroutine.launch {
            UserNetClient.instance
                    .createPlatformService(UserAccountService::class.java)
                    .bindCard(
                            BindCardRequest(DBAccessor.getInstance().userAccessor.guid,
                                    account,
                                    UserAccountType.ALI_ACCOUNT.bindingCardType,
                                    authCode, verifyId,
                                    if (openType == "2") "balanceWithdraw" else null)
                    )
                    .await(this@UserAddAliAccountPresenterImpl)
                    .run {
                        // On success the page stack is closed after the message. On failure
                        // confirm is re-enabled so the user can retry, and no message is shown
                        // here.
                        if (isSuccess) {
                            view.hideLoading()
                            view.showMessage(getString(R.string.user_string_add_account_success))
                            view.finishAffinity()
                        } else {
                            view.hideLoading()
                            view.setConfirmEnabled(true)
                        }
                    }
        }
    }

    override fun handleIntent(intent: Intent) {
        intent.extras?.run {
            // The "" defaults mean a missing extra gives an empty open type and an empty prefilled
            // account.
            openType = getString("user_open_type","")
            bindNeedAuth=getBoolean("bind_ali_pay_need_auth_switch",true)
            view.showAliAccount(getString("key_ali_account",""))
        }
        // Runs even when the intent has no extras.
        loadAccountInfo()
    }

    private fun loadAccountInfo() {
        view.showLoading()
        coroutine.launch {
            // The name is shown, passed through EmptyUtils.checkString, only when this request
            // succeeds.
            UserNetClient.instance
                .createPlatformService(UserAccountService::class.java)
                .getBindingCardAccountInfo(GetAccountBindCardInfoRequest(DBAccessor.getInstance().userAccessor.guid))
                .await(this@UserAddAliAccountPresenterImpl)
                .run {
                    if (isSuccess) {
                        view.hideLoading()
                        view.showUserName(EmptyUtils.checkString(data.name))
                    }
                }
        }
    }

    override fun submitAccount(account: String?, name: String?) {
        // The account must be an e-mail address or an 11-digit mobile number starting with 1
        if (account.isNullOrEmpty()
            || (!Patterns.EMAIL_ADDRESS.matcher(account).matches()
                    && (!UserUtils.isDigitsOnly(account) || !account.startsWith("1") || account.length != 11))
        ) {
            view.showMessage(context.getString(R.string.user_string_withdrawal_input_account_error))
            return
        }

        // An empty name returns silently, before any loading is shown.
        if (name.isNullOrEmpty()) {
            return
        }
        view.showLoading()
        // Confirm stays disabled until a failure branch re-enables it or a successful bind closes
        // the page, which blocks double submits.
        view.setConfirmEnabled(false)
        if(bindNeedAuth){
            startAliAuth(account, name)
        }else{
            realBindAccount(account)
        }
    }

    /**
     * The pre-verify response supplies two values: authParams becomes the Alipay order info, and
     * verifyId is sent with the bind once authorization succeeds.
     */
    private fun startAliAuth(account: String, name: String?) {
        coroutine.launch {

            UserNetClient.instance
                    .createPlatformService(UserAccountService::class.java)
                    .getBindAliPayPreVerifyInfo(
                        BindAliPayPreVerifyRequest(
                            DBAccessor.getInstance()
                                .userAccessor.guid, account, name
                        )
                    )
                    .await()
                    .run {
                        // The listener captures the pre-verify data, so the success callback can
                        // still reach data.verifyId.
                        if (isSuccess) {

                            val aliAuthManager = AliAuthManager(context)
                            aliAuthManager.setIAuthGrantListener(object :
                                OnAliPayAuthListener {
                                override fun success(resultModel: AliAuthResultModel) {
                                    // The event is logged before the finished check, so it is also
                                    // recorded when the page is already gone.
                                    UbtUtil.addPlatformPageView(
                                        "platform_alipay",
                                        hashMapOf(
                                            "status" to "success",
                                            "pageStatus" to UserUtils.isContextActivityFinished(context).toString()
                                        )
                                    )
                                    // The page may have closed while Alipay was in front; in that
                                    // case nothing is bound and the view is not touched.
                                    if (UserUtils.isContextActivityFinished(context)) {
                                        return
                                    }
                                    // The auth code comes from the Alipay result, and verifyId
                                    // comes from the pre-verify response.
                                    realBindAccount(account, resultModel.authCode, data.verifyId)
                                }

                                override fun fail(resultModel: AliAuthResultModel) {
                                    UbtUtil.addPlatformPageView(
                                        "platform_alipay",
                                        hashMapOf(
                                            "status" to "fail",
                                            "pageStatus" to UserUtils.isContextActivityFinished(context).toString()
                                        )
                                    )
                                    // Returns early when the page is gone; otherwise failure
                                    // restores the form and shows the not-authorized message.
                                    if (UserUtils.isContextActivityFinished(context)) {
                                        return
                                    }
                                    view.hideLoading()
                                    view.setConfirmEnabled(true)
                                    view.showMessage(context.getString(R.string.user_string_ali_auth_un_auth_finish))
                                }

                            })
                            aliAuthManager.startAuth(AliPayAuthInfo().apply {
                                orderInfo = data.authParams
                            })
                        } else if (!UserUtils.isContextActivityFinished(context)){
                            view.hideLoading()
                            view.setConfirmEnabled(true)
                            view.showMessage(context.getString(R.string.user_string_ali_auth_un_auth_finish))
                        }
                    }

        }

    }
}
