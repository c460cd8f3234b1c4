/*
 * Runs a withdrawal screen in two modes chosen by the intent extra fromType: "1" withdraws a red
 * envelope and "2" withdraws balance. handleIntent sets the mode and the limits, and onResume then
 * loads the bound payout accounts and selects the first one. Input is checked live by
 * requestVerify and on submit by confirmWithdrawal. An ID card check may come next, and then the
 * request goes to the endpoint for the mode. All of this works through shared mutable fields
 * (fromType, maxAmount, giveAmount, selectedAccount, payAccountList), so handleIntent must run
 * before the account list loads, because fromType picks the channel.
 */
package com.cytavel.userbundle.business.withdrawal.presenter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractPresenter
import com.cytavel.bundlelibrary.ubt.UbtUtil
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.networking.http.core.await
import com.cytavel.publicbundle.utils.EmptyUtils
import com.cytavel.ui.app.dialog.HMUIDialogHelper
import com.cytavel.ui.app.dialog.IDialogContentProvider.ButtonParams
import com.cytavel.userbundle.business.account.add.ali.UserAddAliAccountActivity
import com.cytavel.userbundle.business.account.bindaccounttypelist.UseBindAccountTypeListActivity
import com.cytavel.userbundle.business.account.model.api.GetBindAccountChannelListRequest
import com.cytavel.userbundle.business.account.model.api.RedEnvelopeWithdrawRequest
import com.cytavel.userbundle.business.account.model.entity.UserAccountType
import com.cytavel.userbundle.business.account.model.entity.UserPayAccountData
import com.cytavel.userbundle.business.account.model.entity.UserPayAccountInfoBean
import com.cytavel.userbundle.business.account.model.service.UserAccountService
import com.cytavel.userbundle.business.balancedetail.BalanceService
import com.cytavel.userbundle.business.balancedetail.DriverWithdrawUtil
import com.cytavel.userbundle.business.balancedetail.model.api.WithdrawDetailAction
import com.cytavel.userbundle.business.balancedetail.model.entity.WithdrawDetailEntity
import com.cytavel.userbundle.business.cash.CashService
import com.cytavel.userbundle.business.cash.model.WithdrawSuccessInfo
import com.cytavel.userbundle.business.cash.model.api.WithdrawSubmitAction
import com.cytavel.userbundle.business.commitsuccess.CommitSuccessActivity
import com.cytavel.userbundle.business.commitsuccess.RedPacketToCashCommitSuccessActivity
import com.cytavel.userbundle.business.view.VerifyIdCardAlertDialog
import com.cytavel.userbundle.business.withdrawal.model.api.VerifyUserInfoRequest
import com.cytavel.userbundle.business.withdrawal.model.entity.VerifyUserInfoResultInfo
import com.cytavel.userbundle.business.withdrawal.model.service.UserWithdrawalService
import com.cytavel.userbundle.config.UserGlobalConfig
import com.cytavel.userbundle.net.UserNetClient
import com.cytavel.userbundle.utils.RegexUtils
import java.math.BigDecimal
import kotlinx.coroutines.launch

/**
 * Each request runs in the inherited coroutine scope and reports back only through view; no result
 * is returned to callers.
 */
class UserWithdrawalPresenterImpl(
    context: Context,
    val view: UserWithdrawalPresenter.View
) : AbstractPresenter(context, view), UserWithdrawalPresenter {

    companion object {
        const val MAX_ACCOUNT_COUNT = 6
        /**
         * When either withdraw request returns this code, a tip dialog with the server message is
         * shown instead of the general error, and that dialog can open the add-Ali-account screen.
         */
        const val CODE_ERROR_5003 = 5003
        const val CODE_SUCCESS = 0
    }

    /**
     * Null until the first channel-list response arrives. A null or empty list makes
     * confirmWithdrawal ask for an account before it checks the amount.
     */
    private var payAccountList: List<UserPayAccountInfoBean>? = null
    /**
     * Set to the first list entry after each load, by bindAccount, by bindAccounts when the
     * current one is deleted, or by a 1002 activity result. Both submit paths read it.
     */
    private var selectedAccount: UserPayAccountInfoBean? = null

    /**
     * Each channel-list response overwrites it, and it is passed on to every account-binding
     * screen opened from here.
     */
    private var aliAuthSwitch: Boolean = true //是否需要支付宝实名认证
    private var bindingBankCardSwitch: Boolean = false //是否支持银行卡提现

    /**
     * Recomputed in refreshWithdrawView as giveAmount > 0. It picks the confirm dialog variant and
     * the notice strings.
     */
    private var hasGiveAmount = false //是否有赠送金额
    /**
     * The upper bound used by requestVerify and confirmWithdrawal. It comes from an intent extra
     * in mode "1" and from the withdraw detail in mode "2", and stays 0 if neither arrives, so
     * every positive amount then fails as over balance.
     */
    private var maxAmount = BigDecimal("0") //最大提现金额
    private var giveAmount = BigDecimal("0") //赠送金额
    /**
     * Set in handleIntent, defaulting to "2" when the extra is missing. Any value other than "1"
     * or "2" makes showAgreement do nothing.
     */
    private var fromType: String = "" //打开type 红包提现／余额提现
    private var ruleUrl = ""
    /**
     * Lets applyWithdrawDetail run only once, so a later detail cannot overwrite the amounts.
     */
    private var firstLoad = true

    /**
     * Config-center text shown instead of the default notice, but only when the detail reports a
     * positive settle amount.
     */
    private var settleTip = ""

    /**
     * Created on first use and then reused. It keeps its state between attempts, so the confirm
     * listener is set again before each show.
     */
    private val verifyIdCardAlertDialog: VerifyIdCardAlertDialog by lazy {
        VerifyIdCardAlertDialog(context)
    }

    /**
     * The value "1" skips the ID card dialog in confirmWithdrawal. Any other value, blank
     * included, requires verification.
     */
    private var certificateType = ""
    /**
     * Prefix shown in the verify dialog and joined to the user's input to form the ID number sent
     * for checking.
     */
    private var firstSixOfIdCard = ""

    /**
     * Records the page view once, when the presenter is built.
     */
    init {
        UbtUtil.addPageView("APP_余额提现页", "余额", null)
    }

    /**
     * Used in mode "2" when there is a give amount, so the title shows giveAmount. Cancel only
     * dismisses; confirm dismisses and then submits through requestBalanceWithdraw.
     */
    private fun showWithdrawConfirmDialog(
        bindingCardType: String?,
        amount: String,
        account: String,
        name: String
    ) {
        // Only a bank-type account gets the card message. Every other type, including null or
        // blank, gets the generic one.
        val typeStr = if (!bindingCardType.isNullOrBlank() && bindingCardType == UserAccountType.BANK_ACCOUNT.bindingCardType) {
            R.string.cash_withdrawal_card_title
        } else R.string.cash_withdrawal_title
        // The message comes first, then a second line of name and account, e.g. name "A" and
        // account "123" give "A 123".
        val msg = getString(typeStr) + "\n$name $account"
        HMUIDialogHelper.Builder02(context)
            .setMessage(msg)
            .setTitle(getString(R.string.cash_withdrawal, giveAmount.toString()))
            .setButton(
                ButtonParams().apply {
                    type = 1
                    text = context.getString(R.string.cash_withdrawal_cancel)
                    setClickListener {
                        HMUIDialogHelper.dismissDialog(it)
                    }
                }
            ).setButton(
                ButtonParams().apply {
                    type = 0
                    text = context.getString(R.string.cash_withdrawal_enable)
                    setClickListener {
                        HMUIDialogHelper.dismissDialog(it)
                        requestBalanceWithdraw(amount)
                    }
                }
            ).create().show()
    }

    /**
     * Counts the accounts of each kind so the type-list screen knows what is already bound. For
     * two Ali accounts and one bank account the counts are 2 and 1. Other types count toward
     * neither, and a null list gives 0 and 0.
     */
    private fun openBindAccountTypeList(
        flag: String,
        list: List<UserPayAccountInfoBean>?
    ) {
        var aliCount = 0
        var bankCount = 0
        list?.forEach {
            val bindingCardType = it.bindingCardType
            if (bindingCardType == UserAccountType.ALI_ACCOUNT.bindingCardType) {
                aliCount++
            } else if (bindingCardType == UserAccountType.BANK_ACCOUNT.bindingCardType) {
                bankCount++
            }
        }
        UseBindAccountTypeListActivity.start(context, Bundle().apply {
            putString(
                "user_open_withdraw_type",
                flag
            )
            putInt(
                "bind_withdraw_ali_account_num",
                aliCount
            )
            putInt(
                "bind_withdraw_bank_account_num",
                bankCount
            )
            putBoolean(
                "bind_ali_pay_need_auth_switch",
                aliAuthSwitch
            )
        })
    }

    /**
     * Returns true only when the settle amount parses and is above zero. Null or blank is treated
     * as "0" and gives false, "0.01" gives true, and a non-numeric string makes toBigDecimalOrNull
     * return null, so the comparison is false.
     */
    private fun hasSettleAmount(data: WithdrawDetailEntity): Boolean {
        val settleAmount = data.settleAmount
        val str = if (!settleAmount.isNullOrBlank()) settleAmount else "0"
        return str.toBigDecimalOrNull()?.compareTo(BigDecimal("0")) == 1
    }

    /**
     * Returns at once after the first call. Null amounts become 0, and a non-numeric string would
     * make the BigDecimal constructor throw NumberFormatException.
     */
    private fun applyWithdrawDetail(data: WithdrawDetailEntity) {
        if (!firstLoad) return
        giveAmount = BigDecimal(data.giveAmount ?: "0")
        maxAmount = BigDecimal(data.maxAmount ?: "0")
        ruleUrl = data.ruleUrl ?: ""
        if (ruleUrl.isNotBlank()) {
            view.showEmptyState()
        }
        // Must come after giveAmount and maxAmount are set, because it derives hasGiveAmount and
        // the tips from them.
        refreshWithdrawView()
        firstLoad = false
    }

    /**
     * 提现用户信息确认对话框添加
     */
    private fun showBankWithdrawConfirmDialog(
        bindingCardType: String?,
        amount: String,
        account: String,
        name: String
    ) {
        val typeStr = if (!bindingCardType.isNullOrBlank() && bindingCardType == UserAccountType.BANK_ACCOUNT.bindingCardType) {
            R.string.cash_withdrawal_card_title
        } else R.string.cash_withdrawal_title
        val msg = getString(typeStr) + "\n$name $account"
        // Shown when there is no give amount, so unlike showWithdrawConfirmDialog it sets no
        // title. The buttons behave the same way.
        HMUIDialogHelper.Builder04(context)
            .setMessage(msg)
            .setButton(
                ButtonParams().apply {
                    type = 1
                    text = context.getString(R.string.cash_withdrawal_cancel)
                    setClickListener {
                        HMUIDialogHelper.dismissDialog(it)
                    }
                }
            ).setButton(
                ButtonParams().apply {
                    type = 0
                    text = context.getString(R.string.cash_withdrawal_enable)
                    setClickListener {
                        HMUIDialogHelper.dismissDialog(it)
                        requestBalanceWithdraw(amount)
                    }
                }
            ).create().show()
    }

    /**
     * In mode "2" it only opens a confirm dialog, and the request goes out after the user
     * confirms; with no selected account nothing happens. Every other mode posts the red envelope
     * withdrawal at once, with loading shown.
     */
    private fun submitWithdraw(amount: String) {
        if (fromType == "2") {
            selectedAccount?.let {
                if (hasGiveAmount) {
                    showWithdrawConfirmDialog(
                        it.bindingCardType,
                        amount,
                        it.account ?: "",
                        it.name ?: ""
                    )
                } else {
                    showBankWithdrawConfirmDialog(
                        it.bindingCardType,
                        amount,
                        it.account ?: "",
                        it.name ?: ""
                    )
                }
            }
        } else {
            view.showLoading()
            requestRedPacketWithdraw(amount)
        }
    }

    /**
     * Sends the amount string unchanged, with the selected account's guid and the logged-in user's
     * guid.
     */
    private fun requestRedPacketWithdraw(amount: String) {
        coroutine.launch {
            UserNetClient
                .createPlatformService(UserAccountService::class.java)
                .redEnvelopeWithdraw(
                    RedEnvelopeWithdrawRequest(
                        amount,
                        selectedAccount!!.guid,
                        DBAccessor.getInstance().userAccessor.guid
                    )
                ).await().let {
                    // Each branch hides loading. On success the screen closes and the red-packet
                    // success page opens.
                    when (it.code) {
                        CODE_SUCCESS -> {
                            view.hideLoading()
                            view.finish()
                            RedPacketToCashCommitSuccessActivity.start(context)
                        }
                        CODE_ERROR_5003 -> {
                            view.hideLoading()
                            // A blank server message shows no dialog, so the user sees only the
                            // loading indicator go away.
                            it.msg.takeIf { it.isNullOrBlank().not() }?.let { str ->
                                showTipDialog(str)
                            }
                        }
                        else -> {
                            view.hideLoading()
                            view.showError(it.msg)
                        }
                    }
                }
        }
    }

    /**
     * Does nothing when no account is selected. Loading is hidden as soon as any response arrives,
     * before the result code is checked.
     */
    private fun requestBalanceWithdraw(amount: String) {
        selectedAccount?.let {
            view.showLoading()
            coroutine.launch {
                // A non-numeric amount is sent as 0.0. The account goes in its unencrypted form,
                // together with its guid and name.
                UserNetClient
                    .createPlatformService(CashService::class.java)
                    .submitWithdrawCall(
                        WithdrawSubmitAction(
                            amount.toDoubleOrNull() ?: "0".toDouble(),
                            it.unencryptedAccount,
                            it.guid,
                            it.name
                        )
                    )
                    .await().also { res ->
                        view.hideLoading()
                        when (res.code) {
                            CODE_SUCCESS -> {
                                // A non-blank auditURL opens the fill-in-info dialog and keeps the
                                // screen open. Without it, the success page opens and this screen
                                // closes.
                                val auditURL = (res.data as WithdrawSuccessInfo).auditURL
                                if (!auditURL.isNullOrBlank()) {
                                    DriverWithdrawUtil.showFillInfoDialog(
                                        context,
                                        auditURL,
                                        (res.data as WithdrawSuccessInfo).auditInfo
                                    )
                                } else {
                                    CommitSuccessActivity.start(context)
                                    view.finish()
                                }
                            }

                            CODE_ERROR_5003 -> {
                                view.hideLoading()
                                res.msg.takeIf { it.isNullOrBlank().not() }?.let { str ->
                                    showTipDialog(str)
                                }
                            }
                            // This code closes the screen and shows no message.
                            UserGlobalConfig.RESULT_CODE_6001 -> {
                                view.finish()
                            }
                            // This code shows the checking dialog with the server message and
                            // keeps the screen open.
                            UserGlobalConfig.RESULT_CODE_610 -> {
                                DriverWithdrawUtil.showCheckingDialog(
                                    context,
                                    res.msg
                                )
                            }
                            else -> {
                                view.showError(res.msg)
                            }
                        }
                    }
            }
        }
    }

    /**
     * On code 0 with verifyResult true, it submits and then dismisses the dialog. With
     * verifyResult false, the error text goes into the still-open dialog so the user can try
     * again. Any other code shows the server message.
     */
    private fun verifyUserInfo(idCard: String, amount: String) {
        coroutine.launch {
            UserNetClient
                .createPlatformService(UserWithdrawalService::class.java)
                .verifyUserInfo(VerifyUserInfoRequest(idCard))
                .await().let { res ->
                    if (res.code == CODE_SUCCESS) {
                        view.hideLoading()
                        //验证身份证，成功后提交
                        if ((res.data as VerifyUserInfoResultInfo).verifyResult) {
                            // 验证成功，提交提现请求
                            submitWithdraw(amount)
                            verifyIdCardAlertDialog.dismiss()
                        } else {
                            verifyIdCardAlertDialog.setErrorText((res.data as VerifyUserInfoResultInfo).errorMsg)
                        }
                    } else {
                        view.hideLoading()
                        view.showError(res.msg)
                    }
                }
        }
    }

    /**
     * Returns the enum entry whose bindingCardType matches and falls back to ALI_ACCOUNT, e.g. an
     * unknown type "x" gives ALI_ACCOUNT.
     */
    private fun findAccountTypeByBindingCardType(bindingCardType: String): UserAccountType {
        UserAccountType.values().forEach {
            if (bindingCardType == it.bindingCardType) {
                return it
            }
        }
        return UserAccountType.ALI_ACCOUNT
    }

    /**
     * Called only from handleIntent when the intent carries no detail. The result passes through
     * applyWithdrawDetail, so it takes effect only if nothing was applied before.
     */
    private fun requestBalanceWithdrawInfo() {
        view.showLoading()
        coroutine.launch {
            UserNetClient
                .createPlatformService(BalanceService::class.java)
                .fetchWithdrawDetailCall(WithdrawDetailAction())
                .await(this@UserWithdrawalPresenterImpl)
                .takeIf { it.isSuccess }
                ?.let {
                    view.hideLoading()
                    applyWithdrawDetail(it.data as WithdrawDetailEntity)
                }
        }
    }


    /**
     * A blank account name falls back to the display name of the account type, so a nameless bank
     * card still shows a label.
     */
    private fun showSelectedAccountInfo() {
        selectedAccount?.let { account ->
            val name = if (account.name.isNullOrBlank()) {
                findAccountTypeByBindingCardType(EmptyUtils.checkString(account.bindingCardType)).accountName
            } else account.name.orEmpty()
            view.showWithdrawResult(
                name,
                EmptyUtils.checkString(account.account),
                parseAmount(account.bindingCardType),
                account.activityMsg.orEmpty()
            )
        }
    }

    /**
     * The first argument of setButtonEnabled is maxAmount as text in mode "1" and empty otherwise;
     * the second is true only in mode "2". E.g. giveAmount 5 makes hasGiveAmount true, the card
     * tip shows "5", and notice2 is used.
     */
    private fun refreshWithdrawView() {
        hasGiveAmount = giveAmount > BigDecimal("0")
        view.setButtonEnabled(
            if (fromType == "1") maxAmount.toString() else "",
            fromType == "2"
        )

        val tip = if (hasGiveAmount) getString(
            R.string.cash_withdrawal,
            giveAmount.toString()
        ) else ""
        view.showCardError(tip)

        val balanceTip =
            getString(
                if (hasGiveAmount) R.string.cash_tag_notice2 else R.string.cash_tag_notice1,
                maxAmount.toString()
            )
        view.showBalance(balanceTip, context.resources.getColor(R.color.color_666666))
    }

    /**
     * Both an empty account list and a failed load end here, and both show the retry state.
     */
    private fun showEmptyAccountView() {
        view.showRetry()
    }

    /**
     * Pushes the cached list again without refetching. Nothing happens before the first load.
     */
    private fun refreshAccountState() {
        payAccountList?.let {
            view.showAccountList(it)
        }
    }

    /**
     * The confirm button opens the add-Ali-account screen, pre-filled with the selected account's
     * unencrypted account, or empty if that is null. With no selected account it only dismisses.
     */
    private fun showTipDialog(msg: String) {
        HMUIDialogHelper.Builder04(context)
            .setMessage(msg)
            .setButton(
                ButtonParams().apply {
                    type = 1
                    text = context.getString(R.string.user_string_next_time)
                    setClickListener {
                        HMUIDialogHelper.dismissDialog(it)
                    }
                }
            ).setButton(
                ButtonParams().apply {
                    type = 0
                    text = context.getString(R.string.fine)
                    setClickListener {
                        HMUIDialogHelper.dismissDialog(it)
                        selectedAccount?.let { account ->
                            val bundle = Bundle().apply {
                                putString(
                                    "user_open_type",
                                    fromType
                                )
                                putBoolean(
                                    "bind_ali_pay_need_auth_switch",
                                    aliAuthSwitch
                                )
                                putString(
                                    "key_ali_account",
                                    account.unencryptedAccount ?: ""
                                )
                            }
                            UserAddAliAccountActivity.start(context, bundle)
                        }
                    }
                }
            ).create().show()
    }

    /**
     * An intent with no extras closes the screen. The certificate fields are read before the mode
     * is known, so both modes use the same ID check settings.
     */
    override fun handleIntent(intent: Intent) {
        intent.extras?.let {
            (it.getSerializable("user_withdraw_data") as WithdrawDetailEntity?).let { data ->
                certificateType = data?.certificateType ?: ""
                firstSixOfIdCard = data?.firstSixOfIdCard ?: ""
            }

            fromType = it.getString("user_open_withdraw_type") ?: "2"
            if (fromType == "1") {
                view.showAccountNo(getString(R.string.user_string_balance_redpacket_withdrawal))
                view.showIdError(getString(R.string.user_string_withdrawal_notice))

                // In mode "1" the limit comes from this extra rather than the detail, and a
                // missing value gives 0.
                val maxAmount = it.getString("user_withdrawal_max_amount") ?: "0"
                this.maxAmount = BigDecimal(maxAmount)
                refreshWithdrawView()
            } else if (fromType == "2") {
                view.showAccountNo(getString(R.string.cash_title))
                var isHasSettleAmount = false
                // Read from the "pay" module of the config center, with empty as the default.
                settleTip = (ConfigCenterManager.getAbTweaks()
                    .getModuleConfigAccessor("pay")
                    .getString("settle_withdraw_tip", "") ?: "")
                val withdrawDetailEntity =
                    (it.getSerializable("user_withdraw_data") as WithdrawDetailEntity?)
                // With a detail in the intent, the amounts apply at once and the settle check
                // runs. Without one, the retry view shows and the detail is fetched, so
                // isHasSettleAmount stays false and the default notice is used.
                if (withdrawDetailEntity != null) {
                    applyWithdrawDetail(withdrawDetailEntity)
                    isHasSettleAmount = hasSettleAmount(withdrawDetailEntity)
                } else {
                    showEmptyAccountView()
                    requestBalanceWithdrawInfo()
                }

                // E.g. settleAmount "3" with a non-empty config tip shows that tip; settleAmount
                // "0" or a blank tip shows cash_notice.
                val noticeRes = when {
                    isHasSettleAmount && settleTip.isNotBlank() -> {
                        settleTip
                    }
                    else -> {
                        getString(R.string.cash_notice)
                    }
                }
                view.showNameError(noticeRes)
            }
        } ?: view.finish()
    }

    /**
     * Maps a binding type string to the resourceId of its account type. Unlike
     * findAccountTypeByBindingCardType, an unknown type falls back to BANK_ACCOUNT here.
     */
    override fun parseAmount(type: String): Int {
        return when (type) {
            UserAccountType.ALI_ACCOUNT.bindingCardType -> {
                UserAccountType.ALI_ACCOUNT
            }
            UserAccountType.BANK_ACCOUNT.bindingCardType -> {
                UserAccountType.BANK_ACCOUNT
            }
            UserAccountType.WECHAT_ACCOUNT.bindingCardType -> {
                UserAccountType.WECHAT_ACCOUNT
            }
            else -> {
                UserAccountType.BANK_ACCOUNT
            }
        }.resourceId
    }

    /**
     * Replaces the selection and shows the account's raw name, with no fallback to the type name
     * as in showSelectedAccountInfo.
     */
    override fun bindAccount(data: UserPayAccountInfoBean) {
        selectedAccount = data
        data?.let {
            view.showWithdrawResult(
                EmptyUtils.checkString(data.name),
                EmptyUtils.checkString(data.account),
                parseAmount(data.bindingCardType),
                data.activityMsg.orEmpty()
            )
        }
    }

    /**
     * Acts only when the deleted account is the selected one, compared with ==. A given firstData
     * becomes the new selection. Otherwise the selection is cleared, the deleted entry is removed
     * from the cached list, and the retry view shows.
     */
    override fun bindAccounts(
        deleteData: UserPayAccountInfoBean,
        firstData: UserPayAccountInfoBean?
    ) {
        selectedAccount?.let {
            if (it == deleteData) {
                if (firstData != null) {
                    selectedAccount = firstData
                    view.showWithdrawResult(
                        EmptyUtils.checkString(firstData.name),
                        EmptyUtils.checkString(firstData.account),
                        parseAmount(firstData.bindingCardType),
                        firstData.activityMsg.orEmpty()
                    )
                } else {
                    selectedAccount = null
                    payAccountList = payAccountList?.filter { account -> account != deleteData }
                    showEmptyAccountView()
                }
            }
        }
    }

    /**
     * Live check of the typed amount, giving a tip and a color. With maxAmount 100: "0.05" gives
     * notice6 in color_ff5904, "150" gives notice3 or notice4 in color_ff5904, and "50" gives
     * notice1 or notice2 in color_666666. Input that isNumber rejects gives notice5.
     */
    override fun requestVerify(num: String) {
        var tip: String
        val textColor = if (RegexUtils.isNumber(num)) {
            // This branch runs only for empty text that isNumber accepts, and then shows the plain
            // balance notice.
            if (num.isEmpty()) {
                tip =
                    getString(
                        if (hasGiveAmount.not()) R.string.cash_tag_notice1 else R.string.cash_tag_notice2,
                        maxAmount.toString()
                    )
                context.resources.getColor(R.color.color_666666)
            } else {
                // Amounts below 0.1 are rejected; exactly 0.1 passes, the same bound as in
                // confirmWithdrawal.
                if (BigDecimal(num) < BigDecimal("0.1")) {
                    tip = getString(R.string.cash_tag_notice6)
                    context.resources.getColor(R.color.color_ff5904)
                } else if (BigDecimal(num) > maxAmount) {
                    tip = getString(
                        if (hasGiveAmount) R.string.cash_tag_notice4 else R.string.cash_tag_notice3,
                        maxAmount.toString()
                    )
                    context.resources.getColor(R.color.color_ff5904)
                } else {
                    tip = getString(
                        if (hasGiveAmount.not()) R.string.cash_tag_notice1 else R.string.cash_tag_notice2,
                        maxAmount.toString()
                    )
                    context.resources.getColor(R.color.color_666666)
                }
            }
        } else {
            tip = getString(R.string.cash_tag_notice5)
            context.resources.getColor(R.color.color_ff5904)
        }
        view.showBalance(tip, textColor)
    }

    /**
     * The channel name follows the mode, so fromType must be set first. Both the success and
     * failure paths hide loading.
     */
    override fun getBindAccountChannelList() {
        view.showLoading()
        coroutine.launch {
            UserNetClient
                .createPlatformService(UserAccountService::class.java)
                .getBindAccountChannelList(
                    GetBindAccountChannelListRequest(
                        DBAccessor.getInstance().userAccessor.guid,
                        if (fromType == "1") "redEnvelopeWithdraw" else "balanceWithdraw"
                    )
                ).await(this@UserWithdrawalPresenterImpl)
                .takeIf { it.isSuccess }
                ?.let {
                    view.hideLoading()
                    (it.data as UserPayAccountData).let { res ->
                        payAccountList = res.payAccountList
                        val activityMsg = res.aliPayMsg.orEmpty()
                        aliAuthSwitch = res.aliPayNeedAuthSwitch
                        bindingBankCardSwitch = res.bindingBankCardSwitch
                        if (payAccountList.isNullOrEmpty()) {
                            showEmptyAccountView()
                        } else {
                            // A non-blank aliPayMsg is copied onto every Ali account, replacing
                            // its own activityMsg. Other types are left as they are.
                            if (activityMsg.isNotBlank()) {
                                payAccountList?.forEach { info ->
                                    when (info.bindingCardType) {
                                        UserAccountType.ALI_ACCOUNT.bindingCardType -> {
                                            info.activityMsg = activityMsg
                                        }
                                    }
                                }
                            }
                            // Always picks the first entry, so a reload replaces any earlier
                            // choice.
                            selectedAccount = payAccountList!![0]
                            showSelectedAccountInfo()
                        }
                    }
                } ?: kotlin.run {
                // Runs when the response is not a success, and shows the same retry view as an
                // empty list.
                view.hideLoading()
                showEmptyAccountView()
            }
        }
    }

    /**
     * Treats the given text as an amount and runs the full validation again.
     */
    override fun onWithdrawFail(text: String) {
        confirmWithdrawal(text)
    }

    override fun refresh() {
        refreshAccountState()
    }

    /**
     * Passes maxAmount to the view only when it is not zero.
     */
    override fun start() {
        if (maxAmount == BigDecimal("0")) {
            return
        }
        view.showPhoneError(maxAmount.toString())
    }

    /**
     * Does nothing while ruleUrl is blank; otherwise it opens the URL in the web page starter.
     */
    override fun withdraw() {
        if (ruleUrl.isNotBlank()) {
            WebStarter.with(context)
                .setUrl(ruleUrl)
                .start()
        }
    }

    /**
     * Checks run in this order and the first failure wins. With maxAmount 100: no accounts gives
     * the account prompt even for a blank amount, "abc" gives the input error, "0.05" the minimum,
     * and "120" not enough balance. "50" goes on to the ID check.
     */
    override fun confirmWithdrawal(amount: String?) {
        val message = when {
            payAccountList.isNullOrEmpty() -> {
                R.string.user_withdrawal_tips_input_account
            }
            amount.isNullOrBlank() -> {
                R.string.user_withdrawal_tips_input_empty
            }
            !RegexUtils.isNumber(amount) -> {
                R.string.user_withdrawal_tips_input_error
            }
            BigDecimal(amount) < BigDecimal("0.1") -> {
                R.string.user_withdrawal_tips_input_min_amount
            }
            BigDecimal(amount) > maxAmount -> {
                R.string.user_withdrawal_tips_input_balance_not_enough
            }
            else -> {
                // Certificate type "1" submits straight away with no ID check.
                if (certificateType.isNotBlank() && certificateType == "1") {
                    submitWithdraw(amount)
                    return
                }
                // The dialog is not opened again while it shows. The listener is replaced before
                // each show, so it uses the amount from this call.
                if (!verifyIdCardAlertDialog.isShowing) {
                    verifyIdCardAlertDialog.setFirstSixText(firstSixOfIdCard)
                    // The ID sent for checking is the stored prefix plus the text the dialog
                    // returns.
                    verifyIdCardAlertDialog.onClickConfirmBtnListener = { lastFour ->
                        val idCard = firstSixOfIdCard + lastFour
                        verifyUserInfo(idCard, amount)
                    }
                    verifyIdCardAlertDialog.show()
                }
                return
            }
        }
        // Reached only when validation fails; every success path returns earlier.
        view.showMessage(getString(message))
    }

    override fun onSubmit() {

    }

    /**
     * Mode "2" with bank cards allowed and mode "1" both open the type list. Mode "2" without bank
     * cards allows only one Ali account and opens the add screen only when none is bound yet.
     */
    override fun showAgreement() {
        if (fromType == "2") {
            if (bindingBankCardSwitch) {
                openBindAccountTypeList("2", payAccountList)
            } else {
                // 只支持绑定一个支付宝
                var aliAccountCount = 0
                payAccountList?.forEach {
                    if (it.bindingCardType == UserAccountType.ALI_ACCOUNT.bindingCardType) {
                        aliAccountCount++
                    }
                }
                // With an Ali account already bound, it shows the limit message and returns before
                // the keyboard is hidden.
                if (aliAccountCount != 0) {
                    view.showMessage(getString(R.string.user_string_withdrawal_add_account_ali_account_limit_tips_2))
                    return
                } else {
                    val bundle = Bundle().apply {
                        putString("user_open_type", fromType)
                        putBoolean(
                            "bind_ali_pay_need_auth_switch",
                            aliAuthSwitch
                        )
                    }
                    UserAddAliAccountActivity.start(context, bundle)
                }
            }
        } else if (fromType == "1") {
            openBindAccountTypeList("1", payAccountList)
        } else {
            return
        }
        // Reached only when a screen was opened, so any other mode returns before this.
        view.hideKeyboard()
    }

    /**
     * Handles only result code 1002, and only when both the account and the name extras are
     * non-blank. It builds a local Ali account entry that replaces the selection without touching
     * payAccountList.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (resultCode) {
            1002 -> {
                data?.let {
                    val account = it.getStringExtra("key_result_ali_account")
                    val real_name = it.getStringExtra("key_result_ali_account_name")
                    if (account.isNullOrBlank() || real_name.isNullOrBlank()) {
                        return
                    }
                    selectedAccount = UserPayAccountInfoBean().apply {
                        name = real_name
                        guid = ""
                        bindingCardType = UserAccountType.ALI_ACCOUNT.bindingCardType
                        unencryptedAccount = account
                        this.account = account
                    }
                    showSelectedAccountInfo()
                }
            }
        }
    }

    /**
     * Reloads the accounts each time the screen resumes, which resets the selection to the first
     * entry.
     */
    override fun onResume() {
        super.onResume()
        getBindAccountChannelList()
    }


}
