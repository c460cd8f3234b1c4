/*
 * Drives a wallet red-packet screen: each resume fetches the red packet summary and pushes amount
 * text, rule, banner and button state to the view, and stores the amount in maxWithdrawAmount.
 * That stored amount is what the transfer request posts and what the withdrawal screen receives.
 * requestRedPackets loads a resource-slot banner into rideAwardInfos, which clickRedPacket later
 * indexes by banner position. A transfer to balance passes through two dialogs (showHistory, then
 * showConfirmDialog) before transferToBalance2 posts it, opens a success page and reloads the
 * summary. Requests run in the presenter's coroutine scope and are awaited against this presenter.
 */
package com.cytavel.userbundle.business.redpacket.home.presenter

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View.OnClickListener
import androidx.core.content.ContextCompat
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter
import com.cytavel.bundlelibrary.ubt.UbtUtil
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.bundlelibrary.util.spannablestring.SpannableStringUtil
import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.await
import com.cytavel.publicbundle.utils.JsonUtils
import com.cytavel.ui.app.dialog.HMUIAlertDialog
import com.cytavel.ui.app.dialog.HMUIDialogHelper
import com.cytavel.ui.app.dialog.IDialogContentProvider
import com.cytavel.userbundle.business.balancedetail.UserWithdrawCheckCertUtil
import com.cytavel.userbundle.business.balancedetail.model.entity.CheckAuthenticationEntity
import com.cytavel.userbundle.business.balancedetail.model.entity.WithdrawDetailEntity
import com.cytavel.userbundle.business.commitsuccess.TurnToWalletCommitSuccessActivity
import com.cytavel.userbundle.business.redpacket.detail.RedPacketDetailActivity
import com.cytavel.userbundle.business.redpacket.home.model.RedPacketService
import com.cytavel.userbundle.business.redpacket.home.model.api.RedPacketRequest
import com.cytavel.userbundle.business.redpacket.home.model.api.RedPacketSourceRequest
import com.cytavel.userbundle.business.redpacket.home.model.api.RedPacketToBalanceRequest
import com.cytavel.userbundle.business.redpacket.home.model.entity.RedPacketInfo
import com.cytavel.userbundle.business.redpacket.home.model.entity.RideAwardInfoBean
import com.cytavel.userbundle.business.withdrawal.UserWithdrawalActivity
import com.cytavel.userbundle.environment.UserH5Helper
import com.cytavel.userbundle.net.UserNetClient
import java.math.BigDecimal
import kotlinx.coroutines.launch
import org.codehaus.jackson.type.TypeReference

/**
 * 我的红包
 */
class RedPacketPresenterImpl(context: Context, var view: RedPacketPresenter.View) :
    AbstractMustLoginPresenter(context, view), RedPacketPresenter {
    /**
     * Built on the first showHistory call and then reused, so its message and buttons are fixed at
     * that first build.
     */
    private var alertDialog: HMUIAlertDialog? = null
    /**
     * requestRedPackets appends one entry per successful parse and clears the list only on a parse
     * failure; clickRedPacket reads it by banner position.
     */
    private var rideAwardInfos = ArrayList<RideAwardInfoBean>()
    /**
     * Raw amount string from the last successful summary load, used as the transfer amount and as
     * the withdrawal screen's max amount; empty until a load succeeds.
     */
    private var maxWithdrawAmount = ""

    /**
     * Reloading on every resume refreshes the amounts after returning from the transfer or
     * withdrawal screens.
     */
    override fun onResume() {
        loadRedPacketInfo()
    }

    private fun loadRedPacketInfo() {
        view.showLoading()
        coroutine.launch {
            val response = UserNetClient.instance.createPlatformService(RedPacketService::class.java)
                .getRedPacketInfo(RedPacketRequest())
                .await(this@RedPacketPresenterImpl)
            if (response.isSuccess) {
                val data: RedPacketInfo = response.data
                view.hideLoading()
                maxWithdrawAmount = data.amount
                view.showRule(data.amount)
                // canWithdraw sets the empty view first; both branches below can then hide it
                // again.
                view.setEmptyViewVisible(data.canWithdraw)
                // An empty or unparsable amount counts as 0.0, so "0.00" hides the banner and
                // "3.5" shows it.
                view.setBannerVisible((data.amount.toDoubleOrNull() ?: 0.0) > 0)
                /**
                 * 已提现
                 */
                val withdrawAmount = if (data.withDrawAmount.isNullOrEmpty()) "0" else data.withDrawAmount
                // A malformed withdrawn amount falls back to zero rather than throwing inside the
                // coroutine, which routes it to the else branch.
                val bigDecimal = try {
                    withdrawAmount.toBigDecimal()
                } catch (e: Exception) {
                    "0".toBigDecimal()
                }
                // A positive withdrawn amount marks a withdrawal in progress: "12.50" enables the
                // button, shows the in-progress text and hides the empty view.
                if (bigDecimal > "0".toBigDecimal()) {
                    //提现中
                    view.setButtonEnabled(true)
                    view.showAmount(getString(R.string.my_red_packet_withdraw_deposit_ing))
                    view.setEmptyViewVisible(false)
                } else {
                    val remainWithdrawTime = data.remainWithdrawTime
                    // Zero remaining withdrawals hides the empty view; with 2 remaining the
                    // message is formatted with lowerLimitAmount and 2, while 0 or a negative
                    // count shows the beyond-limit text.
                    if (remainWithdrawTime == 0) {
                        view.setEmptyViewVisible(false)
                    }
                    view.setButtonEnabled(false)
                    view.showAmount(
                        if (remainWithdrawTime > 0)
                            getString(
                                R.string.my_red_packet_msg,
                                data.lowerLimitAmount,
                                remainWithdrawTime
                            )
                        else
                            getString(R.string.my_red_packet_msg_beyond)
                    )
                }
                // Banners are cleared after each successful summary load; requestRedPackets fills
                // them again.
                view.clearBanners()
            }
        }
    }

    /**
     * Called only from the confirm dialog's sure button; on success it opens the commit-success
     * page and reloads the summary so the screen shows the new amounts.
     */
    private fun transferToBalance2() {
        view.showLoading()
        coroutine.launch {
            val response = UserNetClient.instance.createPlatformService(RedPacketService::class.java)
                .transferToBalance(RedPacketToBalanceRequest(maxWithdrawAmount))
                .await(this@RedPacketPresenterImpl)
            if (response.isSuccess) {
                view.hideLoading()
                TurnToWalletCommitSuccessActivity.start(context)
                loadRedPacketInfo()
            }
        }
    }

    override fun requestRedPackets() {
        view.showLoading()
        coroutine.launch {
            val response = UserNetClient.instance.createPlatformService(RedPacketService::class.java)
                .getRedPacketSourceInfo(RedPacketSourceRequest().apply {
                    // Location codes are read at request time, so the returned resource depends on
                    // the current location.
                    this.adCode = LocationManager.getInstance().adCode
                    this.cityCode = LocationManager.getInstance().cityCode
                    this.configKey = "rideAwardInfo"
                })
                .await(this@RedPacketPresenterImpl)
            if (response.isSuccess) {
                view.hideLoading()
                try {
                    // response.data is parsed as one RideAwardInfoBean, so each successful call
                    // adds exactly one entry.
                    val redPacketSourceInfo = JsonUtils.jsonToObjectByType<RideAwardInfoBean>(
                        response.data,
                        object : TypeReference<RideAwardInfoBean>() {})
                    rideAwardInfos.add(redPacketSourceInfo)
                    // The banner image is shown only when both the image URL and the detail URL
                    // are non-empty; otherwise the view gets null but the bean is still kept.
                    if (redPacketSourceInfo.imageUrl.isNotEmpty() && redPacketSourceInfo.detailUrl.isNotEmpty()) {
                        view.showBanners(arrayListOf(redPacketSourceInfo.imageUrl))
                    } else {
                        view.showBanners(null)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // After a parse failure the list holds a single default bean, so a click at
                    // index 0 still finds an entry.
                    rideAwardInfos.clear()
                    rideAwardInfos.add(RideAwardInfoBean())
                    view.showBanners(null)
                }
            } else {
                view.showBanners(null)
                view.hideLoading()
            }
        }
    }

    /**
     * position indexes rideAwardInfos directly, so a position outside the list throws; an empty
     * detailUrl returns before tracking or navigation.
     */
    override fun clickRedPacket(position: Int) {
        val detailUrl = rideAwardInfos[position].detailUrl
        if (detailUrl.isEmpty()) return
        // The click is tracked with the detail URL as attribute value before the web page opens.
        UbtUtil.addPlatformClickBtn(
            "APP_钱包_红包",
            "APP_钱包_红包_资源位",
            hashMapOf<String, String>().apply {
                this["attributeType1"] = "链接地址"
                this["attributeValue1"] = detailUrl
            }
        )
        WebStarter.with(context).setUrl(detailUrl).start()
    }

    /**
     * Opens the detail activity, then logs the click.
     */
    override fun openRules() {
        RedPacketDetailActivity.start(context)
        UbtUtil.addPlatformClickBtn(
            "APP_我的钱包_红包",
            "APP_红包明细",
            null)
    }

    /**
     * Logs the transfer click and shows the first of two dialogs; its sure button leads to
     * showConfirmDialog, so a transfer needs two confirmations.
     */
    override fun showHistory() {
        UbtUtil.addPlatformClickBtn(
            "APP_我的钱包_红包",
            "APP_红包_转入哈啰钱包",
            null)
        // Only the first call builds the dialog; later calls reshow the same instance.
        if (alertDialog == null) {
            // Three-part message: parts 1 and 3 in color_D1, part 2 bold in color_R.
            val message = SpannableStringUtil.getBuilder(context.getText(R.string.my_red_packet_to_balance_dialog_text_1))
                .setForegroundColor(ContextCompat.getColor(context, R.color.color_D1))//黑色
                .append(context.getText(R.string.my_red_packet_to_balance_dialog_text_2))
                .bold()
                .setForegroundColor(ContextCompat.getColor(context, R.color.color_R))//红色
                .append(context.getText(R.string.my_red_packet_to_balance_dialog_text_3))
                .setForegroundColor(ContextCompat.getColor(context, R.color.color_D1))//黑色
                .create()
            alertDialog = HMUIDialogHelper.Builder04(context)
                .setMessage(message)
                .apply {
                    setButton(IDialogContentProvider.ButtonParams().apply {
                        text = getString(R.string.my_red_packet_cancle)
                        // Cancel uses type 1 and sure uses type 0, the same mapping as in
                        // showConfirmDialog.
                        type = 1
                        clickListener = OnClickListener {
                            alertDialog?.dismiss()
                        }
                    })
                    setButton(IDialogContentProvider.ButtonParams().apply {
                        text = getString(R.string.my_red_packet_sure)
                        type = 0
                        clickListener = OnClickListener {
                            // Opens the second confirmation; the transfer request itself starts
                            // only from there.
                            showConfirmDialog()
                        }
                    })
                }
                .create()
                ?.apply {
                    setCanceledOnTouchOutside(true)
                    setCancelable(true)
                }
        }
        alertDialog?.show()
    }

    override fun openRedPacketList() {
        // context is cast to Activity and view to LoadingView, so passing any other types throws
        // ClassCastException before the check runs.
        UserWithdrawCheckCertUtil.checkWithdrawCert(context as Activity, view as LoadingView, false,
            object : UserWithdrawCheckCertUtil.CallBack {
                override fun onSuccess(data: CheckAuthenticationEntity) {
                    // A passed check carries the certificate type and ID prefix on to the
                    // withdrawal screen.
                    openWithdrawal(data)
                }

                override fun onFailed(code: Int, message: String?) {
                    // Failures are handed to the presenter's own onFailed inherited from its base
                    // class.
                    this@RedPacketPresenterImpl.onFailed(code, message)
                }
            })
    }

    private fun openWithdrawal(data: CheckAuthenticationEntity) {
        // The withdrawal screen receives open type "1", maxWithdrawAmount as its max amount, and a
        // WithdrawDetailEntity built from the check result.
        UserWithdrawalActivity.start(context, Bundle().apply {
            putString("user_open_withdraw_type", "1")
            putString("user_withdrawal_max_amount", maxWithdrawAmount)
            putSerializable("user_withdraw_data", WithdrawDetailEntity().apply {
                this.certificateType = data.certificateType
                this.firstSixOfIdCard = data.firstSixOfIdCard
            })
        })
    }

    /**
     * Opens the resolved H5 guide page, then logs the click.
     */
    override fun goBack() {
        //跳转h5
        WebStarter.with(context)
            .setUrl(UserH5Helper.resolveH5Resource("guid=b164adc29a82436aa9ab2f9e2534a828"))
            .start()

        UbtUtil.addPlatformClickBtn(
            "APP_我的钱包_红包",
            "APP_红包攻略",
            null)
    }

    /**
     * 转入钱包前的二次确认弹框，确认后发起转入
     */
    fun showConfirmDialog() {
        val message = SpannableStringUtil.getBuilder(context.getText(R.string.my_red_packet_to_balance_confirm_dialog_text_1))
            .setForegroundColor(ContextCompat.getColor(context, R.color.color_D1))//黑色
            .append(context.getText(R.string.my_red_packet_to_balance_confirm_dialog_text_2))
            .bold()
            .setForegroundColor(ContextCompat.getColor(context, R.color.color_R))//红色
            .append(context.getText(R.string.my_red_packet_to_balance_confirm_dialog_text_3))
            .setForegroundColor(ContextCompat.getColor(context, R.color.color_D1))//黑色
            .create()
        // Declared before assignment so the button listeners can refer to the dialog they belong
        // to; the captured variable is set once create returns.
        var confirmDialog: HMUIAlertDialog? = null
        // Unlike alertDialog, a fresh confirm dialog is built on every call.
        confirmDialog = HMUIDialogHelper.Builder04(context)
            .setMessage(message)
            .apply {
                setButton(IDialogContentProvider.ButtonParams().apply {
                    text = getString(R.string.my_red_packet_sure)
                    type = 0
                    clickListener = OnClickListener {
                        // The dialog is dismissed first, then transferToBalance2 shows its own
                        // loading state.
                        confirmDialog?.dismiss()
                        transferToBalance2()
                    }
                })
                setButton(IDialogContentProvider.ButtonParams().apply {
                    text = getString(R.string.my_red_packet_cancle)
                    type = 1
                    clickListener = OnClickListener {
                        confirmDialog?.dismiss()
                    }
                })
            }
            .create()
            ?.apply {
                setCanceledOnTouchOutside(true)
                setCancelable(true)
            }
        confirmDialog?.show()

    }

}
