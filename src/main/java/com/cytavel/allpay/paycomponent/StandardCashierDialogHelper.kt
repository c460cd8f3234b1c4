/*
 * Runs a bottom-sheet cashier for one payment request. showPayDialog fetches the channel list and
 * splits it into shown and folded channels. It then builds StandardCashierView with a
 * HelloPayTypeAdapter. The click callbacks keep selectedIndex and the rows' isCheck flags in step,
 * and refreshPayView redraws the compose, discount, price and sign areas from the checked channel.
 * The pay button goes through payWithChannel, which picks a channel code and an agreement flag,
 * and then through startConfirmPay; a confirmed payment is checked with queryPayResults. Results
 * reach the listener through postSuccess or postFailure, 400 ms later on the main thread.
 * actionPending lets only the first outcome through, and paymentAborted tells a dismiss done by
 * code apart from a user cancel.
 */
package com.cytavel.allpay.paycomponent

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import com.hello.pet.R
import com.cytavel.allpay.agentpay.contanst.PayErrorTypes
import com.cytavel.allpay.base.dialog.PayLoading
import com.cytavel.allpay.base.listener.PayAppLifeCycleObserver
import com.cytavel.allpay.cross.PaySuccessCross
import com.cytavel.allpay.init.InitDataHolder
import com.cytavel.allpay.paycomponent.adapter.HelloPayTypeAdapter
import com.cytavel.allpay.paycomponent.dialog.CheckPayResultPageSwitchHelper
import com.cytavel.allpay.paycomponent.helper.BalanceSignHelper
import com.cytavel.allpay.paycomponent.helper.ComposePayHelper
import com.cytavel.allpay.paycomponent.helper.ConfirmPayHelper
import com.cytavel.allpay.paycomponent.helper.PayTypeListRequestHelper
import com.cytavel.allpay.paycomponent.listener.AggregateResultListener
import com.cytavel.allpay.paycomponent.listener.PayResultDetailCallback
import com.cytavel.allpay.paycomponent.model.api.StandardCashierRequest
import com.cytavel.allpay.paycomponent.model.entity.PayResultData
import com.cytavel.allpay.paycomponent.model.entity.PayTypeBean
import com.cytavel.allpay.paycomponent.model.entity.PayTypeData
import com.cytavel.allpay.paycomponent.model.entity.PayTypeEnum
import com.cytavel.allpay.paycomponent.ubt.StandardCashierTrack
import com.cytavel.allpay.paycomponent.view.BottomDialog
import com.cytavel.allpay.paycomponent.view.StandardCashierView
import com.cytavel.allpay.sign.helper.SignAndWithholdHelper
import com.cytavel.allpay.sign.model.HBPFPSignChannel
import com.cytavel.allpay.sign.model.entity.SignContractBean
import com.cytavel.allpay.utils.PayNumUtils

/**
 * 标准收银台弹窗辅助类，维护支付渠道列表并处理渠道选择、签约与支付。
 */
class StandardCashierDialogHelper(
    private val activity: Activity,
    private val request: StandardCashierRequest
) {

    /**
     * TAG is used as the log tag and as actionOrigin in both sign flows.
     */
    companion object {
        private const val TAG = "StandardCashier"
    }

    /** 渠道列表数据 */
    private var payTypeData: PayTypeData? = null

    /** 支付中 loading */
    private var payLoading: PayLoading? = null

    /** 支付弹窗 */
    private var payDialog: BottomDialog? = null

    /** 收银台视图 */
    private var cashierView: StandardCashierView? = null

    /** 结果回调 */
    private var resultListener: AggregateResultListener? = null

    /** 是否已开始结果回调 */
    private var actionPending = false

    /** 组合支付渠道 */
    private var selectedChannel: PayTypeBean? = null

    /** 主渠道列表 */
    private val payChannels = mutableListOf<PayTypeBean>()

    /** 更多渠道列表 */
    private val moreChannels = mutableListOf<PayTypeBean>()

    /** 主线程 Handler */
    private val mainHandler = Handler(Looper.getMainLooper())

    /** 当前选中渠道索引 */
    private var selectedIndex = -1

    /** 是否中断支付 */
    private var paymentAborted = false

    /**
     * Fluent setter that returns this, so it can be chained before showPayDialog. The listener is
     * set to null after the first result is delivered.
     */
    fun withResultListener(listener: AggregateResultListener?): StandardCashierDialogHelper {
        resultListener = listener
        return this
    }

    /**
     * Entry point, also called again by storeDefaultChannel to reload the list. It requests
     * channels with a loading indicator, then opens or refreshes the dialog, or reports a failure.
     */
    fun showPayDialog() {
        // The shared isPaying flag blocks a second call while a channel request is still in
        // flight.
        if (PayHolderCenter.getInstance().isPaying) return

        // An invalid request returns here before any flag is raised or any loading is shown.
        if (PayChannelDataTransfer.isRequestInvalid(activity, request)) return

        // Raised before the async request. Every callback below (success, failure, not logged in)
        // sets it back to false.
        PayHolderCenter.getInstance().isPaying = true
        PayHolderCenter.getInstance().scheduleReset()

        // The loading object is created once and reused on reloads.
        if (payLoading == null) {
            payLoading = PayLoading(activity)
        }
        payLoading?.showLoading()
        // Only the success path and the non-4005 failure path reach showCashierDialog. The
        // not-logged-in path only clears the flag and the loading.
        PayTypeListRequestHelper.requestPayTypes(
            context = activity,
            request = request,
            onSuccess = { data ->
                PayHolderCenter.getInstance().isPaying = false
                if (activity.isDestroyed || activity.isFinishing) return@requestPayTypes
                val list = data.channelList
                if (list.isNullOrEmpty()) {
                    // An empty or null channel list is handled the same way as failure code 4005.
                    showNoChannelError()
                    return@requestPayTypes
                }

                payTypeData = data.fixSignSwitchStatus()

                val isCompose = ComposePayHelper.isComposePayScene(data)
                if (isCompose) {
                    // In a compose scene, the compose channel is kept in selectedChannel. The list
                    // passed on is what removeChannel returns for that channel's code, so the
                    // compose channel is not handled as an ordinary row.
                    selectedChannel = data.composeChannel
                    val newList = ComposePayHelper.removeChannel(data.channelList?.toMutableList(), data.composeChannel?.channelCode)
                    data.channelList = newList
                } else {
                    // Clears any compose channel left from an earlier load.
                    selectedChannel = null
                }

                payChannels.clear()
                moreChannels.clear()
                PayChannelDataTransfer.buildPayTypeList(
                    context = activity,
                    data = data,
                    showPayType = payChannels,
                    foldPayTypeList = moreChannels,
                    payMoney = request.payMoney
                )
                showCashierDialog()
            },
            onFailed = { code, msg ->
                StandardCashierTrack.trackRequestGetPayChannelFail(request, code, msg)
                PayHolderCenter.getInstance().isPaying = false
                if (activity.isDestroyed || activity.isFinishing) return@requestPayTypes
                if (code == 4005) {
                    // Code 4005 closes the cashier and reports failure -1007 instead of showing
                    // fallback channels.
                    showNoChannelError()
                } else {
                    // Any other failure shows the default channels with no payTypeData.
                    // refreshDiscountDisplay then shows request.payMoney with no discount text.
                    payTypeData = null
                    selectedChannel = null
                    PayChannelDataTransfer.addDefaultPayTypes(payChannels, moreChannels)
                    showCashierDialog()
                }
            },
            notLoginOrTokenInvalid = {
                PayHolderCenter.getInstance().isPaying = false
                payLoading?.dismissLoading()
            }
        )
    }

    /** 显示收银台 */
    private fun showCashierDialog() {
        // Both the success path and the fallback path arrive here, so the request loading is
        // closed first.
        payLoading?.dismissLoading()
        // The view is built once, so payProjectGuid comes from the first load. Later loads only
        // re-run initCashierView.
        if (cashierView == null) {
            cashierView = StandardCashierView(activity, payProjectGuid = payTypeData?.payProjectGuid)
        }
        // Runs on every call, so a reload rebinds a new adapter even when the dialog is already
        // open.
        initCashierView()
        if (payDialog == null) {
            payDialog = BottomDialog(activity, R.style.payDialog)
        }
        val dialog = payDialog ?: return
        // On a reload while the dialog is showing, the method stops here. The lifecycle observer
        // and the dismiss listener are therefore set up only once per showing.
        if (dialog.isShowing) return

        // Registered so the submit button is enabled again when this activity resumes. It is
        // unregistered in the dismiss listener.
        registerLifeCycle()
        dialog.setContentView(cashierView!!)
        // Any dismiss that abortAndDismiss or showNoChannelError did not start is reported as
        // USER_CANCEL. Those two set paymentAborted first.
        dialog.setOnDismissListener {
            unregisterLifeCycle()
            val pt = PayChannelDataTransfer.findCheckedPayType(payChannels, moreChannels)
            StandardCashierTrack.trackShowDialogEvent(false, request, pt, payTypeData, payChannels, moreChannels, cashierView, selectedChannel)
            if (!paymentAborted) {
                postFailure(PayErrorTypes.USER_CANCEL.errorCode, PayErrorTypes.USER_CANCEL.errorMsg)
            }
        }

        // A failure in show() is swallowed, and the exposure tracking below still runs.
        try {
            dialog.show()
        } catch (ignored: Exception) {

        }

        val pt = PayChannelDataTransfer.findCheckedPayType(payChannels, moreChannels)
        StandardCashierTrack.trackShowDialogEvent(true, request, pt, payTypeData, payChannels, moreChannels, cashierView, selectedChannel)
    }

    /** 初始化收银台视图 */
    private fun initCashierView() {
        // A new adapter over payChannels is built each time, with the compose channel passed in.
        // Folded channels join it only when the more entry is expanded.
        val adapter = HelloPayTypeAdapter(request.payMoney, payChannels, 1, selectedChannel)
        val view = cashierView ?: return
        view.setTitle(request.title, request.subTitle)
        view.setListAdapter(adapter)
        // Row clicks go to onChannelClicked. Sub-channel picks go to selectChannelIndex, and fq
        // picks go to switchChannelIndex.
        adapter.setOnItemClickListener { _, _, position ->
            onChannelClicked(adapter, position, view)
        }
        adapter.onSubChannelSelected = { index -> selectChannelIndex(adapter, index) }
        adapter.onFqSelected = { index -> switchChannelIndex(adapter, index) }
        view.setOnPayBtnClickListener { channel ->
            checkChannelCode(channel)
        }
        view.setOnSignBtnClickListener { channel ->
            onSignChannelClicked(channel)
        }
        view.onCancelListener = { dismissDialog() }
        // Toggling compose pay changes which amount fields apply, so the discount and price are
        // recomputed for the checked channel.
        view.composePaySwitchListener = { adt, _ ->
            val pt = PayChannelDataTransfer.findCheckedPayType(payChannels, moreChannels)
            refreshDiscountDisplay(pt)
            adt.notifyDataSetChanged()
        }

        // The more-channels entry and its exposure tracking appear only when there are folded
        // channels.
        if (moreChannels.isNotEmpty()) {
            val hasPop = payTypeData?.hasActivityPop ?: false
            val moreText = payTypeData?.moreChannelTip ?: ""
            val promptTag = payTypeData?.foldPromptTag ?: ""
            view.setMorePayChannelView(hasPop, moreText, promptTag)
            view.onMorePayChannelViewClickListener = { _, _ -> expandMoreChannels(adapter) }
            StandardCashierTrack.trackMoreViewExposeOrClick(true, request, payTypeData, payChannels, moreChannels)
        }

        // Taken from the isCheck flags of the shown channels. It can be out of range when none is
        // checked, which is why the tracking below checks the range.
        selectedIndex = PayChannelDataTransfer.findCheckedIndex(payChannels)
        view.load(selectedChannel, payTypeData?.composeSwitch ?: false)
        // isChanged is false for the first render after a load.
        refreshPayView(isChanged = false, isSelectChannel = true)

        if (payChannels.isNotEmpty() && selectedIndex in payChannels.indices) {
            StandardCashierTrack.trackSignPayExposeOrClick(
                true, null, request,
                payChannels[selectedIndex], payTypeData,
                payChannels, moreChannels, view, selectedChannel
            )
        }
    }

    /** 展开更多渠道 */
    private fun expandMoreChannels(adapter: HelloPayTypeAdapter) {
        // Each folded channel is added at the index in its own position field.
        for (pt in moreChannels) {
            adapter.addData(pt.position, pt)
        }
        // The adapter data now differs from payChannels, so selectedIndex is found again in
        // adapter.data.
        selectedIndex = PayChannelDataTransfer.findCheckedIndex(adapter.data)

        StandardCashierTrack.trackMoreViewExposeOrClick(false, request, payTypeData, payChannels, moreChannels)
    }

    /** 适配器选中渠道回调 */
    private fun selectChannelIndex(adapter: HelloPayTypeAdapter, index: Int) {
        // Only the previous row is changed here: its check and all its fq selections are cleared
        // before selectedIndex moves to the new index.
        if (selectedIndex in adapter.data.indices) {
            adapter.data[selectedIndex].apply {
                isCheck = false
                fqInfos?.forEach { it.selected = false }
            }
        }
        selectedIndex = index

        refreshPayView(isChanged = true, isSelectChannel = true)

        adapter.notifyDataSetChanged()

        if (selectedIndex in adapter.data.indices) {
            val clickChannel = adapter.data[selectedIndex]
            StandardCashierTrack.trackSignPayExposeOrClick(
                true, null, request,
                clickChannel, payTypeData,
                payChannels, moreChannels, cashierView, selectedChannel
            )
        }
    }

    /** 普通渠道点击 */
    private fun onChannelClicked(adapter: HelloPayTypeAdapter, index: Int, view: StandardCashierView) {
        // Order of checks: a balance channel that cannot cover payMoney is ignored. The row with
        // sub-channels only opens or closes its list, and only while none of its sub-channels is
        // checked. Rows with fq options are chosen through onFqSelected. Clicking the row already
        // selected does nothing.
        val item = adapter.data[index]
        if (item.isBalanceChannel() && !item.isBalanceEnough(request.payMoney)) return
        // Only the first row with a non-empty subChannelList is treated as the sub-channel group.
        val subGroup = adapter.data.firstOrNull { !it.subChannelList.isNullOrEmpty() }
        if (subGroup != null && index == adapter.data.indexOf(subGroup)) {
            val hasInner = subGroup.subChannelList?.any { it.isCheck } ?: false
            if (!hasInner) {
                adapter.data[index].isSubChannelShow = !adapter.data[index].isSubChannelShow
                adapter.notifyItemChanged(index)
            }
            return
        }
        if (item.fqInfos.orEmpty().isNotEmpty()) return
        if (selectedIndex == index) return
        // The new row is checked before the old one is cleared, so the tracking and refresh below
        // see the new choice.
        adapter.data[index].isCheck = true

        // When the old index counts as found, that row and its fq options are unchecked. Otherwise
        // the folded-list helper clears rows.
        if (PayChannelDataTransfer.isNotNotFound(selectedIndex)) {
            adapter.data[selectedIndex].isCheck = false

            adapter.data[selectedIndex].fqInfos?.forEach { it.selected = false }
        } else {
            PayChannelDataTransfer.uncheckItemsIfFooter(adapter, moreChannels)
        }

        // Sub-channel checks are cleared, so a plain row and a sub-channel are never checked at
        // the same time.
        subGroup?.subChannelList?.forEach { it.isCheck = false }
        selectedIndex = index

        refreshPayView(isChanged = true, isSelectChannel = true)

        adapter.notifyDataSetChanged()

        StandardCashierTrack.trackSignPayExposeOrClick(
            true, null, request,
            item, payTypeData,
            payChannels, moreChannels, view, selectedChannel
        )
    }

    /** 适配器切换渠道回调 */
    private fun switchChannelIndex(adapter: HelloPayTypeAdapter, index: Int) {
        // Choosing another fq option in the row already selected gives isChanged false. The row
        // keeps its flags and is checked again. refreshPayView then does nothing, and no tracking
        // is sent. Example: selectedIndex 2 and index 2 change only the adapter's display.
        val isChanged = selectedIndex != index
        if (selectedIndex in adapter.data.indices && isChanged) {
            adapter.data[selectedIndex].apply {
                isCheck = false
                fqInfos?.forEach { it.selected = false }
            }
        }
        selectedIndex = index

        adapter.data.firstOrNull { !it.subChannelList.isNullOrEmpty() }
            ?.subChannelList?.forEach { it.isCheck = false }

        // No range check here, so index must be a valid adapter position.
        val pt = adapter.data[index]
        pt.isCheck = true

        refreshPayView(isChanged = true, isSelectChannel = isChanged)

        adapter.notifyDataSetChanged()

        if (isChanged) {
            StandardCashierTrack.trackSignPayExposeOrClick(
                true, null, request,
                pt, payTypeData,
                payChannels, moreChannels, cashierView, selectedChannel
            )
        }
    }

    /** 刷新支付信息视图 */
    private fun refreshPayView(isChanged: Boolean, isSelectChannel: Boolean) {
        // When isSelectChannel is false this method does nothing. isChanged is only passed on to
        // setComposePayView.
        if (isSelectChannel) {
            val pt = PayChannelDataTransfer.findCheckedPayType(payChannels, moreChannels)
            cashierView?.setComposePayView(isChanged, pt, selectedChannel)
            refreshDiscountDisplay(pt)
            cashierView?.setSignLayer(
                payTypeData?.signState ?: false,
                payTypeData?.defaultOpenAgreement ?: false,
                request.recommendAgreement,
                pt
            )
        }
    }

    /** 刷新折扣显示 */
    private fun refreshDiscountDisplay(pt: PayTypeBean?) {
        // Discount precedence: first the checked channel's own marketing id (its compose fields
        // when compose is on), then the project-level id, then no discount. With no payTypeData,
        // only request.payMoney is shown.
        val data = payTypeData
        if (data == null) {
            updatePriceDisplay(request.payMoney, null, null)
            cashierView?.setTitleDiscountText(null)
            cashierView?.setPayBtnDiscountText(null)
            return
        }

        // Whether compose is on is read from the compose channel, not from the row passed in.
        val composeOn = selectedChannel?.composePaySwitch == true
        val title: String?
        val reduced: String?
        val mktId: String?
        val total: String?

        if (composeOn) {
            title = pt?.composeActivityDisplayText
            reduced = pt?.composeReducedAmount
            mktId = pt?.composeMarketingActivityId
            total = pt?.composeTotalRealAmount
        } else {
            title = pt?.activityDisplayText
            reduced = pt?.reducedAmount
            mktId = pt?.marketingActivityId
            total = pt?.realAmount
        }

        // Example: the channel has marketingActivityId "A", realAmount "9.00" and reducedAmount
        // "1.00". The title shows the channel text, the button text is cleared, and the price
        // becomes 9.00.
        if (!TextUtils.isEmpty(mktId)) {
            cashierView?.setTitleDiscountText(title)
            cashierView?.setPayBtnDiscountText(null)
            updatePriceDisplay(request.payMoney, total, reduced)
        } else {
            val dMktId = data.marketingActivityId
            // A null project realAmount becomes "". updatePriceDisplay then shows
            // request.payMoney.
            var dTotal = data.realAmount ?: ""
            val dReduced = data.reducedAmount

            if (!TextUtils.isEmpty(dMktId)) {
                cashierView?.setTitleDiscountText(data.activityDisplayText)
                cashierView?.setPayBtnDiscountText(data.payButtonText)
                updatePriceDisplay(request.payMoney, dTotal, dReduced)
            } else {
                // No activity at any level, so reducedAmount is passed as null and no price line
                // appears.
                updatePriceDisplay(request.payMoney, dTotal, null)
                cashierView?.setTitleDiscountText(null)
                cashierView?.setPayBtnDiscountText(null)
            }
        }
    }

    /** 刷新价格展示 */
    private fun updatePriceDisplay(priceLine: String?, payPrice: String?, reducedAmount: String?) {
        // The main price is payPrice, or priceLine when payPrice is empty. priceLine is also shown
        // as the price line only when PayNumUtils.isPositive accepts reducedAmount and payPrice is
        // not empty. Example: ("10.00", "9.00", "1.00") shows 9.00 with a line of 10.00 if "1.00"
        // counts as positive. ("10.00", "", null) shows 10.00 with no line.
        val hasDiscount = PayNumUtils.isPositive(reducedAmount) && !payPrice.isNullOrEmpty()
        val lineText = if (hasDiscount) priceLine else null
        val countText = if (payPrice.isNullOrEmpty()) priceLine else payPrice

        cashierView?.setPayPrice(countText.orEmpty())
        cashierView?.setPriceLine(lineText)
    }

    /** 发起确认支付 */
    private fun startConfirmPay(method: String, handleAgreement: Boolean, pt: PayTypeBean) {
        // paymentAborted is set before the dismiss, so the dismiss listener does not report
        // USER_CANCEL and -1001 is the failure delivered.
        if (!PayNumUtils.isNumeric(request.payMoney)) {
            abortAndDismiss()
            postFailure(-1001, "订单金额输入异常")
            return
        }

        // The button stays disabled until a confirm callback runs or this activity resumes.
        setSubmitBtnEnable(false)

        // Marketing id and type come from resolveMarketing: project level first, then the channel.
        val (mktId, mktType) = resolveMarketing(pt)
        val projectGuid = payTypeData?.payProjectGuid ?: ""
        val confirmRequest = ConfirmPayHelper.buildConfirmPayRequest(
            channelCode = method,
            payAndGranted = handleAgreement,
            marketingActivityId = mktId,
            marketingType = mktType,
            channelData = pt,
            composeChannel = selectedChannel,
            payProjectGuid = projectGuid,
            request = request
        )

        // Results that arrive after the dialog or activity is gone are dropped, and the button
        // stays disabled then.
        ConfirmPayHelper.startConfirmPay(
            context = activity,
            request = confirmRequest,
            onSuccess = {
                if (isFinishedOrDismissed()) return@startConfirmPay
                handlePaySuccess()
                setSubmitBtnEnable(true)
            },
            onFailed = { code, msg ->
                if (isFinishedOrDismissed()) return@startConfirmPay
                if (code == PayErrorTypes.CONFIRM_PAY_SERVER_ERROR.errorCode) {
                    // Only the server-error code closes the cashier with a failure. Other errors
                    // keep the dialog open, show the message as a toast and let the user try
                    // again.
                    abortAndDismiss()
                    postFailure(code, msg ?: "")
                } else {
                    // Reset so that a later dismiss by the user is reported as USER_CANCEL again.
                    paymentAborted = false
                    if (!msg.isNullOrBlank()) {
                        InitDataHolder.instance.config?.toastMsgListener?.showToast(msg)
                    }
                }
                setSubmitBtnEnable(true)
            },
            onConfirmPaySuccess = {
                StandardCashierTrack.trackGetPayMsg(request, method, pt)
            }
        )

        // When the helper runs this block and the dialog is still up, the list is requested again
        // with an empty default-channel setting, through storeDefaultChannel.
        PayChannelDataTransfer.scheduleReloadIfNeeded(method) {
            if (!isFinishedOrDismissed()) {
                storeDefaultChannel("")
            }
        }

        // Tracked as soon as the request is sent, without waiting for its result.
        StandardCashierTrack.trackSignPayExposeOrClick(
            false, true, request,
            pt, payTypeData,
            payChannels, moreChannels, cashierView, selectedChannel
        )
    }

    /** 切换提交按钮状态 */
    private fun setSubmitBtnEnable(enable: Boolean) {
        cashierView?.setSubmitBtnEnable(enable)
    }

    /** 处理支付成功 */
    private fun handlePaySuccess() {
        // Set before the result query, so a later postFailure, such as from the dismiss listener,
        // returns early. A second success call is ignored too.
        if (actionPending) return
        actionPending = true

        // A null payList gives an empty guid list for the query.
        val guidList = arrayListOf<String>()
        request.payList?.forEach {
            guidList.add(it.guid)
        }

        val queryHelper = CheckPayResultPageSwitchHelper(activity)
        // If the query result is true, the cashier closes and the success dialog takes over the
        // listener, which is cleared when it finishes. If the result is false, postSuccess gets
        // the data. If the query fails, postSuccess gets null, so a confirmed payment is still
        // reported as success.
        queryHelper.queryPayResults(guidList, { payData ->
            if (payData.result) {
                abortAndDismiss()
                val crossV = InitDataHolder.instance.config?.crossViewHolder
                val successCross = PaySuccessCross(activity, crossV)
                successCross.showSuccessDialog(resultListener, hashMapOf(
                    Pair("orders", payData.orders),
                    Pair("realAmount", payData.realAmount),
                    Pair("discountAmount", payData.discountAmount),
                    Pair("paymentDetail", payData.paymentDetail)
                )) {
                    resultListener = null
                }
            } else {
                postSuccess(payData)
            }
        }, { _, _ ->
            postSuccess(null)
        })
    }

    /** 发送支付成功回调 */
    private fun postSuccess(data: PayResultData?) {
        // The dialog closes right away. The listener calls run 400 ms later on the main thread.
        abortAndDismiss()
        val successRunnable = Runnable {
            // A PayResultDetailCallback gets both onSuccess() and onSuccess(map). The map holds
            // discountAmount only when it is not empty.
            resultListener?.onSuccess()
            if (resultListener is PayResultDetailCallback) {
                val extraMap = mutableMapOf<String, Any>()
                if (data != null && !TextUtils.isEmpty(data.discountAmount)) {
                    extraMap["discountAmount"] = data.discountAmount ?: ""
                }
                (resultListener as PayResultDetailCallback).onSuccess(extraMap)
            }
            resultListener = null
        }
        mainHandler.postDelayed(successRunnable, 400)
    }

    private fun onSignChannelClicked(channel: PayTypeBean) {
        // Channels with supportWxpayScore use WECHAT_SCORE. All others use ALI.
        val channelType = if (channel.supportWxpayScore) {
            HBPFPSignChannel.WECHAT_SCORE
        } else {
            HBPFPSignChannel.ALI
        }
        startSignContract(channelType.type)
        StandardCashierTrack.trackSignPayExposeOrClick(
            false,
            false,
            request,
            channel,
            payTypeData,
            payChannels,
            moreChannels,
            cashierView,
            selectedChannel
        )
    }

    private fun startSignContract(signChannel: String) {
        val payList = request.payList
        // The first order's guid is used, or "" when payList is null or empty.
        val payOrderId = if (payList.isNullOrEmpty()) "" else payList[0].guid

        val signData = SignContractBean().apply {
            creditModel = "normal"
            actionOrigin = TAG
            this.signChannel = signChannel
            businessType = request.businessType
            sceneType = payTypeData?.sceneType ?: ""
            paySignOrderNo = payTypeData?.paySignOrderNo ?: ""
            needLoadingView = true
        }
        // Each callback returns early once the dialog or activity is gone. A confirmed order goes
        // to handlePaySuccess, the same path as a confirm-pay success.
        SignAndWithholdHelper.startSignAndWithhold(activity, signData, payOrderId, object : SignAndWithholdHelper.SignAndWithholdListener {
            override fun onSignSuccess() {
                if (isFinishedOrDismissed()) return
                // A signed contract shows a horizontal loading until onOrderConfirmed or
                // onOrderFailed closes it.
                payLoading?.showHorizontalLoading(
                    activity.getString(R.string.all_pay_sign_success_withholding),
                    false
                )
            }

            // A failed sign only shows a toast. The dialog stays open so the user can pay again.
            override fun onSignFail(errorCode: Int, errorMsg: String) {
                if (isFinishedOrDismissed()) return
                InitDataHolder.instance.config?.toastMsgListener?.showToast(
                    activity.getString(R.string.all_pay_sign_fail_need_repay)
                )
            }

            override fun onOrderConfirmed() {
                if (isFinishedOrDismissed()) return
                payLoading?.dismissHorizontalLoading()
                handlePaySuccess()
            }

            override fun onOrderFailed(errorCode: Int, errorMsg: String) {
                if (isFinishedOrDismissed()) return
                payLoading?.dismissHorizontalLoading()
                val msg = activity.getString(R.string.all_pay_sign_withhold_request_timeout)
                InitDataHolder.instance.config?.toastMsgListener?.showToast(msg)
                // signState becomes true, so the next payWithChannel takes its first branch and
                // pays with the plain channel code.
                payTypeData?.signState = true
                cashierView?.hideSignLayout()
            }
        })
    }

    /**
     * Opens the balance sign dialog. On success, needGuidUseSettleBal is cleared so the next pay
     * skips this detour. The callers pass an empty onSuccess, so payment does not go on by itself.
     * On failure, the list reloads with the all-balance code as default channel, sent as the JSON
     * setting built here.
     */
    private fun startBalanceSign(channel: PayTypeBean, targetPayType: PayTypeBean, onSuccess: () -> Unit) {
        val selectedChannelSetting = "{\"defaultChannel\":\"${PayTypeEnum.ALL_BALANCE_PAY.channelCode}\"}"

        val balanceSignHelper = BalanceSignHelper(activity)
        balanceSignHelper.showSignDialog(
            actionOrigin = TAG,
            contentText = channel.guidUseSettleBalText ?: "",
            title = channel.guidUseSettleBalTitle,
            onSuccess = {
                if (isFinishedOrDismissed()) return@showSignDialog

                channel.needGuidUseSettleBal = false
                InitDataHolder.instance.config?.toastMsgListener?.showToast(
                    activity.getString(R.string.all_pay_get_balance_sign_result_success)
                )

                onSuccess()

                StandardCashierTrack.trackBalanceSignResult(
                    openStatus = true,
                    accountBalance = channel.accountBalance,
                    request = request
                )
            },
            onFailed = { _, errorMsg ->
                if (isFinishedOrDismissed()) return@showSignDialog

                InitDataHolder.instance.config?.toastMsgListener?.showToast(errorMsg)

                storeDefaultChannel(selectedChannelSetting)
                StandardCashierTrack.trackBalanceSignResult(
                    openStatus = false,
                    accountBalance = channel.accountBalance,
                    request = request
                )
            },
            onGoSignClick = { closeMethod ->
                StandardCashierTrack.trackBalanceSignExposeOrClick(
                    isExpose = false, request =  request, currentChannel = targetPayType, payProjectInfoData = payTypeData, showChannelList = payChannels, foldPayChannelList = moreChannels, switchText = closeMethod
                )
            }
        )

        // Exposure is tracked right after the sign dialog is asked to show. Clicks are tracked in
        // onGoSignClick.
        StandardCashierTrack.trackBalanceSignExposeOrClick(
            isExpose = true, request =  request, currentChannel = targetPayType, payProjectInfoData = payTypeData, showChannelList = payChannels, foldPayChannelList = moreChannels, switchText =  null
        )
    }

    /**
     * A non-empty project-level id wins, and its type is taken as-is, even if null. Otherwise the
     * checked channel's ids are used: the compose ones when compose is on. Example: project id
     * null and compose on gives composeMarketingActivityId and composeMarketingType.
     */
    private fun resolveMarketing(pt: PayTypeBean): Pair<String?, String?> {
        var mktId = payTypeData?.marketingActivityId
        var mktType = payTypeData?.marketingType
        if (mktId.isNullOrEmpty()) {
            if (selectedChannel?.composePaySwitch == true) {
                mktId = pt.composeMarketingActivityId
                mktType = pt.composeMarketingType
            } else {
                mktId = pt.marketingActivityId
                mktType = pt.marketingType
            }
        }
        return Pair(mktId, mktType)
    }

    /**
     * The setting is written into the shared request before the reload, so the channel request
     * carries it.
     */
    private fun storeDefaultChannel(setting: String) {
        request.defaultChannelSetting = setting
        showPayDialog()
    }

    private fun scheduleDelayedPay(pt: PayTypeBean) {
        payLoading?.showHorizontalLoading(activity.getString(R.string.all_pay_get_balance_sign_result_success))
        mainHandler.postDelayed({
            if (isFinishedOrDismissed()) return@postDelayed
            payLoading?.dismissHorizontalLoading()
            payWithChannel(pt)
        }, 1_000)
    }

    /** 渠道编码有效时发起支付 */
    private fun checkChannelCode(pt: PayTypeBean) {
        // A channel with a blank code leaves the pay button with no effect.
        val code = pt.channelCode
        if (code.isNullOrBlank()) return
        payWithChannel(pt)
    }

    private fun payWithChannel(pt: PayTypeBean) {
        var paymentMethod = pt.channelCode ?: ""
        var agreementMethod: String = pt.agreementChannelCode ?: ""
        val supportAgreement = pt.supportAgreement
        // A balance channel that still needs the settle-balance sign opens the sign flow instead
        // of paying.
        if (paymentMethod == PayTypeEnum.ALL_BALANCE_PAY.channelCode && pt.needGuidUseSettleBal) {
            startBalanceSign(pt, pt) {}
            return
        }
        val isComboPay = selectedChannel?.composePaySwitch == true
        // The same detour applies when compose is on and the compose channel is a balance channel
        // that needs signing. The row is passed for tracking.
        if (isComboPay && selectedChannel?.channelCode == PayTypeEnum.ALL_BALANCE_PAY.channelCode && selectedChannel?.needGuidUseSettleBal == true) {
            startBalanceSign(selectedChannel!!, pt) {}
            return
        }
        var channelCode = ""
        var isHandleAgreement = false
        // Rule: with signState true, or when the row does not support agreements, the plain code
        // is used. Otherwise the NEW sign style follows recommendAgreement (1 means agreement, 2
        // means plain, any other value falls back to defaultOpenAgreement). The older style uses
        // defaultOpenAgreement first and then the switch being "ON". Example: NEW style,
        // recommendAgreement 0 and defaultOpenAgreement false gives the plain code and false.
        if (payTypeData?.signState == true || !supportAgreement) {
            channelCode = paymentMethod
            isHandleAgreement = false
        } else {
            if (cashierView?.getSignStyle() == "NEW") {
                when (request.recommendAgreement) {
                    1 -> {
                        isHandleAgreement = true
                        channelCode = agreementMethod
                    }
                    2 -> {
                        isHandleAgreement = false
                        channelCode = paymentMethod
                    }
                    else -> {
                        if (payTypeData?.defaultOpenAgreement == true) {
                            isHandleAgreement = true
                            channelCode = agreementMethod
                        } else {
                            isHandleAgreement = false
                            channelCode = paymentMethod
                        }
                    }
                }
            } else {
                if (payTypeData?.defaultOpenAgreement == true) {
                    isHandleAgreement = true
                    channelCode = agreementMethod
                } else {
                    val status = cashierView?.getSwitchStatus()
                    if (status == "ON") {
                        isHandleAgreement = true
                        channelCode = agreementMethod
                    } else {
                        isHandleAgreement = false
                        channelCode = paymentMethod
                    }
                }
            }
        }
        // Either code can be "" when the matching channel field is null. This path does not check
        // that.
        startConfirmPay(channelCode, isHandleAgreement, pt)
    }

    /**
     * A null payDialog counts as not dismissed, because null == false is false.
     */
    private fun isFinishedOrDismissed(): Boolean {
        return activity.isDestroyed || activity.isFinishing || payDialog?.isShowing == false
    }

    /** 关闭收银台 */
    private fun dismissDialog() {
        // The dismiss is skipped on a dead activity, and exceptions from dismiss() are swallowed.
        if (activity.isDestroyed || activity.isFinishing) return
        payDialog?.let { if (it.isShowing) {
            try {
                it.dismiss()
            } catch (ignored: Exception) {

            }
        } }
    }

    /**
     * The flag must be set before dismissing, because the dismiss listener reads it right away.
     */
    private fun abortAndDismiss() {
        paymentAborted = true
        dismissDialog()
    }

    /**
     * Only the first outcome gets through. The listener is called 400 ms later on the main thread
     * and then set to null.
     */
    private fun postFailure(code: Int, msg: String) {
        if (actionPending) return
        actionPending = true
        val failureRunnable = Runnable {
            resultListener?.onFail(code, msg)
            resultListener = null
        }
        mainHandler.postDelayed(failureRunnable, 400)
    }

    /** 生命周期管理器 */
    private val lifeCycleObserver = object : PayAppLifeCycleObserver() {
        // Runs for every activity in the application. Only a resume of this helper's own activity
        // enables the button again.
        override fun onActivityResumed(activity: Activity) {
            Log.i(TAG, "onActivityResumed currentActivity${this@StandardCashierDialogHelper.activity}  ResumedActivity $activity")
            val currentActivity = this@StandardCashierDialogHelper.activity
            if (currentActivity.isDestroyed || currentActivity.isFinishing) return
            if (currentActivity == activity) {
                setSubmitBtnEnable(true)
            }
        }
    }

    /** 注册生命周期 */
    private fun registerLifeCycle() {
        activity.application?.registerActivityLifecycleCallbacks(lifeCycleObserver)
    }

    /** 注销生命周期 */
    private fun unregisterLifeCycle() {
        activity.application?.unregisterActivityLifecycleCallbacks(lifeCycleObserver)
    }

    /**
     * Called from the request callbacks, usually before the dialog is shown, so dismissDialog has
     * an effect only on a reload. The failure code is -1007.
     */
    private fun showNoChannelError() {
        payLoading?.dismissLoading()
        paymentAborted = true
        dismissDialog()
        postFailure(-1007, "当前没有可用的支付渠道")
    }
}
