/*
 * Drives the add-bank-account screen and keeps two pieces of state: the agreement flag and the
 * withdraw type read from the launch intent. `handleIntent` must run first, because it sets the
 * withdraw type and starts a coroutine that fetches the holder name and ID for the current user's
 * guid. `toggleProtocolCheck` flips the agreement flag. `submitAccount` reads that flag and the
 * withdraw type. It checks the number and the flag, then sends a bind-card request. On a
 * successful result, it hides loading, shows a success message and closes the task's stack through
 * the view.
 */
package com.cytavel.userbundle.business.account.add.bank.presenter

import android.content.Context
import android.content.Intent

import com.hello.pet.R
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractPresenter
import com.cytavel.bundlelibrary.ubt.UbtUtil
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.networking.http.core.await
import com.cytavel.userbundle.business.account.model.api.BindCardRequest
import com.cytavel.userbundle.business.account.model.api.GetAccountBindCardInfoRequest
import com.cytavel.userbundle.business.account.model.entity.UserAccountType
import com.cytavel.userbundle.business.account.model.service.UserAccountService
import com.cytavel.userbundle.net.UserNetClient

import kotlinx.coroutines.launch

class UserAddBankAccountPresenterImpl(context: Context, val view: UserAddBankAccountPresenter.View) :
    AbstractPresenter(context, view), UserAddBankAccountPresenter {

    /**
     * Starts unchecked and is changed only by `toggleProtocolCheck`; submission is refused while
     * it is false.
     */
    private var protocolChecked = false

    /**
     * Stays empty unless the intent supplies a value; only the value "2" changes the bind request.
     */
    private var withdrawType = ""

    /**
     * Records one platform page view, under a fixed page name, for each presenter created.
     */
    init {
        UbtUtil.addPlatformPageView("APP_红包/余额提现_绑卡", null)
    }

    /**
     * Only a successful result reaches the view; other results make no view call here.
     */
    private fun loadAccountInfo() {
        coroutine.launch {
            val call = UserNetClient.createPlatformService(UserAccountService::class.java)
                .getBindingCardAccountInfo(
                    GetAccountBindCardInfoRequest(
                        DBAccessor.getInstance().userAccessor.guid
                    )
                )
            val result = call.await(this@UserAddBankAccountPresenterImpl)
            when {
                result.isSuccess -> {
                    result.data.run {
                        view.showUserInfo(name, idCard)
                    }
                }
            }
        }
    }

    /**
     * The icon is chosen from the state before the flip: while unchecked (false), the check icon
     * is shown and the flag becomes true.
     */
    override fun toggleProtocolCheck() {
        view.setProtocolCheckIcon(
            if (protocolChecked) {
                R.drawable.user_protocol_uncheck_icon
            } else {
                R.drawable.user_protocol_check_icon
            }
        )
        protocolChecked = !protocolChecked
    }

    /**
     * A missing bundle or key leaves the type empty; loading starts either way.
     */
    override fun handleIntent(intent: Intent) {
        intent.extras?.run {
            withdrawType = getString("user_open_withdraw_type") ?: ""
        }
        loadAccountInfo()
    }

    /**
     * Checks run in order: null or empty, then fewer than 16 characters (15 digits are rejected,
     * 16 pass), then the agreement flag. Each failed check shows a message instead of sending.
     */
    override fun submitAccount(accountIdStr: String?) {
        when {
            accountIdStr.isNullOrEmpty() -> view.showMessage(getString(R.string.user_string_withdrawal_input_bank_card_account_error))
            accountIdStr.length < 16 -> view.showMessage(getString(R.string.user_string_withdrawal_input_bank_card_account_error))
            !protocolChecked -> view.showMessage(getString(R.string.user_please_read_info_auth_text))
            else -> {
                view.showLoading()
                coroutine.launch {
                    // The request carries the guid, the account number, the bank card type, two
                    // empty strings, and "balanceWithdraw" only when the withdraw type is "2",
                    // otherwise null.
                    val call = UserNetClient.createPlatformService(UserAccountService::class.java)
                        .bindCard(
                            BindCardRequest(
                                DBAccessor.getInstance().userAccessor.guid,
                                accountIdStr,
                                UserAccountType.BANK_ACCOUNT.bindingCardType,
                                "",
                                "",
                                if (withdrawType == "2") {
                                    "balanceWithdraw"
                                } else {
                                    null
                                }
                            )
                        )
                    val result = call.await(this@UserAddBankAccountPresenterImpl)
                    when {
                        result.isSuccess -> {
                            view.hideLoading()
                            view.showMessage(getString(R.string.user_string_add_account_success))
                            // `finishAffinity` closes this activity and the activities below it in
                            // the same task that share its affinity.
                            view.finishAffinity()
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the agreement page at a fixed address through `WebStarter`.
     */
    override fun openAgreement() {
        WebStarter.with(context)
            .url("https://m.rideapp.example/h5/latest/article.html?guid=3da615269b6b4546b94c3b544d02ae6f")
            .start()
    }
}
