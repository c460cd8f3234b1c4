/*
 * Reads the launch extras, fetches the account types the server offers, and turns them into list
 * entries for the view. On a tap, it refuses the type when its bound count has reached the limit;
 * otherwise it opens the matching add screen and records a tracking event. The counts, auth flag
 * and withdraw type set in handleIntent are shared by the load and the click handling. Page view
 * in and out events follow the onCreate and onStop callbacks.
 */
package com.cytavel.userbundle.business.account.bindaccounttypelist.presenter

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.cytavel.bundlelibrary.business.presenter.impl.AbstractPresenter
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.hiubt.event.PageViewEvent
import com.cytavel.hiubt.event.PageViewOutEvent
import com.cytavel.networking.http.core.await
import com.cytavel.userbundle.business.account.add.ali.UserAddAliAccountActivity
import com.cytavel.userbundle.business.account.add.bank.UserAddBankAccountActivity
import com.cytavel.userbundle.business.account.bindaccounttypelist.UseBindAccountTypeListActivity
import com.cytavel.userbundle.business.account.model.api.GetAccountTypeListRequest
import com.cytavel.userbundle.business.account.model.entity.UserAccountType
import com.cytavel.userbundle.business.account.model.entity.UserAccountTypeBean
import com.cytavel.userbundle.business.account.model.service.UserAccountService
import com.cytavel.userbundle.net.UserNetClient
import com.hello.pet.R

import kotlinx.coroutines.launch

class UserAddAccountListPresenterImpl(context: Context, view: UserBindAccountTypeListPresenter.View) :
        AbstractPresenter(context, view),
        UserBindAccountTypeListPresenter {

    /**
     * Kept as the specific view type so that showAccountTypes and showMessage can be called on it.
     */
    val view: UserBindAccountTypeListPresenter.View = view
    /**
     * Bound counts are compared with ALI_ACCOUNT_LIMIT and BANK_ACCOUNT_LIMIT in
     * onAccountTypeClick.
     */
    private var aliAccountCount: Int = 0
    private var bankAccountCount: Int = 0
    // 需要作免密校验
    private var needAuthSwitch = true
    /**
     * The value "1" blanks the Ali entry's message and is forwarded to both add screens, under
     * different keys.
     */
    private var openWithdrawType: String = ""

    override fun handleIntent(intent: Intent) {
        // With no extras, the fields keep their defaults (counts 0, auth true, empty type) and the
        // list still loads.
        intent.extras?.let {
            aliAccountCount = it.getInt(UseBindAccountTypeListActivity.aliAccountNumKey, 0)
            bankAccountCount = it.getInt(UseBindAccountTypeListActivity.bankAccountNumKey, 0)
            needAuthSwitch = it.getBoolean(UseBindAccountTypeListActivity.aliPayNeedAuthSwitchKey, true)
            openWithdrawType = it.getString("user_open_withdraw_type") ?: ""
        }
        loadAccountTypeList()
    }

    private fun loadAccountTypeList() {
        // Only a successful response reaches the view; otherwise the adapter keeps what it already
        // shows.
        coroutine.launch {
            UserNetClient.createPlatformService(UserAccountService::class.java)
                    .getAddAccountList(GetAccountTypeListRequest()).await(this@UserAddAccountListPresenterImpl).let {
                        if (it.isSuccess) {
                            val result = mutableListOf<UserAccountTypeBean>()
                            // Entries follow the server's order; unknown types are skipped, and a
                            // repeated type yields a repeated row.
                            it.data.paymentInstitutionClassifications?.let { typeList ->
                                if (typeList.isNotEmpty()) {
                                    typeList.forEach { type ->
                                        when (type) {
                                            UserAccountType.ALI_ACCOUNT.bindingCardType -> {
                                                // For example, with openWithdrawType "1" the message
                                                // is empty, otherwise it is aliPayMsg, or empty when
                                                // that is null.
                                                result += buildAccountBean(UserAccountType.ALI_ACCOUNT, if (openWithdrawType == "1") {
                                                    ""
                                                } else {
                                                    it.data.aliPayMsg ?: ""
                                                })

                                            }
                                            UserAccountType.BANK_ACCOUNT.bindingCardType -> {
                                                result += buildAccountBean(UserAccountType.BANK_ACCOUNT)
                                            }
                                        }
                                    }
                                }
                            }
                            if (result.isEmpty()) {

                            }
                            // An empty result clears every row, including the initial Ali entry.
                            view.showAccountTypes(result)
                        }
                    }
        }
    }

    /**
     * The limit check runs first and returns early. For example, aliAccountCount 1 against limit 1
     * shows a tip and opens nothing, while a bank count of 4 against 5 goes on to launch.
     */
    override fun onAccountTypeClick(data: UserAccountTypeBean) {
        when {
            data.paymentInstitutionClassification == UserAccountType.ALI_ACCOUNT.bindingCardType -> {
                if (aliAccountCount >= ALI_ACCOUNT_LIMIT) {
                    view.showMessage(getString(R.string.user_string_withdrawal_add_account_ali_account_limit_tips))
                    return
                }
            }
            data.paymentInstitutionClassification == UserAccountType.BANK_ACCOUNT.bindingCardType -> {
                if (bankAccountCount >= BANK_ACCOUNT_LIMIT) {
                    view.showMessage(getString(R.string.user_string_withdrawal_add_account_bank_account_limit_tips))
                    return
                }
            }
        }

        when (data.paymentInstitutionClassification) {
            UserAccountType.ALI_ACCOUNT.bindingCardType -> {
                // The auth flag is forwarded under the same key it was read from, but the withdraw
                // type goes under "user_open_type".
                UserAddAliAccountActivity.start(context, Bundle().apply {
                    putBoolean(UseBindAccountTypeListActivity.aliPayNeedAuthSwitchKey, needAuthSwitch)
                    putString("user_open_type", openWithdrawType)
                }.also {
                    // The event is tracked while the bundle is built, just before the screen
                    // starts.
                    reportBindingCardType("Alipay")
                })
            }

            UserAccountType.BANK_ACCOUNT.bindingCardType -> {
                UserAddBankAccountActivity.start(context, Bundle().apply {
                    putString("user_open_withdraw_type", openWithdrawType)
                }.also {
                    reportBindingCardType("Bankcard")
                })
            }

        }
    }


    /**
     * A null tip becomes an empty string, so the bean's message is never null from here.
     */
    private fun buildAccountBean(type: UserAccountType, tip: String? = ""): UserAccountTypeBean {
        return UserAccountTypeBean(
                type.bindingCardType,
                tip ?: "",
                type.accountName,
                type.resourceId
        )
    }

    private fun reportBindingCardType(type: String) {
        HiUBT.getInstance().trackEvent(
                ClickButtonEvent("alphapay","alphapay_addcardtype","alphapay_bindingcard")
                        .putBusinessInfo("BindingCardType",type)
        )
    }

    /**
     * Records the page view when the presenter is created; onStop records the matching exit event.
     */
    override fun onCreate() {
        super.onCreate()
        HiUBT.getInstance().trackEvent(
                PageViewEvent("alphapay","alphapay_addcardtype")
        )
    }

    override fun onStop() {
        super.onStop()
        HiUBT.getInstance().trackEvent(
                PageViewOutEvent("alphapay","alphapay_addcardtype")
        )
    }
}
