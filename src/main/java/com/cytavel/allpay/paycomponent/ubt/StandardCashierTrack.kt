/*
 * Builds analytics events for the standard cashier screen and sends each one through
 * HiUBT.getInstance().trackEvent. Each public track method picks an event type (expose or click,
 * page view or page out, or a named base event), fills business info from the request, the pay
 * scheme data and the channel beans, then sends it. Private helpers derive the shared fields:
 * getPayScheme serializes the visible channels, getChannelCode picks the reported channel code,
 * getDiscountTag picks a marketing activity id, and getCheckChannel finds the default selected
 * channel name. The object keeps no state between calls, so the methods can be called in any
 * order.
 */
package com.cytavel.allpay.paycomponent.ubt

import com.cytavel.allpay.paycomponent.model.api.StandardCashierRequest
import com.cytavel.allpay.paycomponent.model.entity.PayTypeBean
import com.cytavel.allpay.paycomponent.model.entity.PayTypeData
import com.cytavel.allpay.paycomponent.model.entity.PayTypeEnum
import com.cytavel.allpay.paycomponent.view.StandardCashierView
import com.cytavel.allpay.utils.JsonUtils
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.BasePointUbtEvent
import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.hiubt.event.ExposeEvent
import com.cytavel.hiubt.event.PageViewEvent
import com.cytavel.hiubt.event.PageViewOutEvent

/**
 * 交易底座埋点上报工具类
 */
object StandardCashierTrack {

    /**
     * 余额签约按钮点击or曝光 上报
     */
    @JvmStatic
    fun trackBalanceSignExposeOrClick(
        isExpose: Boolean,
        request: StandardCashierRequest,
        currentChannel: PayTypeBean,
        payProjectInfoData: PayTypeData?,
        showChannelList: List<PayTypeBean>,
        foldPayChannelList: List<PayTypeBean>,
        switchText: String?
    ) {
        // Any exception while building or sending is caught and dropped with no logging, so a
        // failure means the event is simply not sent.
        try {
            // Both branches give an event that takes putBusinessInfo, so the code below fills
            // either kind the same way; only the expose variant takes the extra trailing 1.
            val isBalanceSignExposeEvent = if (isExpose){
                ExposeEvent(
                    "platform",
                    "StandardCashier",
                    "StandardCashier_MYbank_Sign",
                    "StandardCashier_MYbank_Sign",
                    1
                )
            }else{
                ClickButtonEvent(
                    "platform",
                    "StandardCashier",
                    "StandardCashier_MYbank_Sign"
                )
            }
            isBalanceSignExposeEvent.putBusinessInfo("businessType", request.businessType)  // 上报CT业务类型
            isBalanceSignExposeEvent.putBusinessInfo("business_operate_code", request.businessScene)  // 上报CT 业务方代码
            isBalanceSignExposeEvent.putBusinessInfo("order_amount", request.payMoney)
            // When the scheme data is null, user_balance and payScheme are both left out. Each
            // balance channel, or each channel carrying the all-balance code, writes user_balance
            // under the same key again, in list order.
            payProjectInfoData?.let { payProjectInfoData ->
                payProjectInfoData.channelList?.forEach {
                    if (it.isBalanceChannel() || it.channelCode == PayTypeEnum.ALL_BALANCE_PAY.channelCode) {
                        isBalanceSignExposeEvent.putBusinessInfo("user_balance", it.accountBalance ?: "")
                    }
                }
                isBalanceSignExposeEvent.putBusinessInfo("payScheme",
                    getPayScheme(showChannelList, foldPayChannelList, payProjectInfoData.moreChannelTip, payProjectInfoData.foldPromptTag))
            }
            // Only the first pay list entry supplies the voucher and trade numbers; a null or
            // empty list leaves both keys out.
            request.payList?.takeIf { it.isNotEmpty() }?.let { payList ->
                isBalanceSignExposeEvent.putBusinessInfo("order_voucher_no", payList[0].guid)
                isBalanceSignExposeEvent.putBusinessInfo("business_trade_no", payList[0].orderId)
            }
            // The channel's own marketing id wins over the scheme-level one. The key is added only
            // when the result is non-empty.
            val discountTag = getDiscountTag(currentChannel, payProjectInfoData)
            if (discountTag.isNullOrEmpty().not()) {
                isBalanceSignExposeEvent.putBusinessInfo("DiscountTag", discountTag)
            }
            // text is sent only for clicks; a null switchText is sent as an empty string.
            if (!isExpose) isBalanceSignExposeEvent.putBusinessInfo("text", switchText ?: "")
            HiUBT.getInstance().trackEvent(isBalanceSignExposeEvent)
        } catch (e: Exception) {
        }
    }

    /**
     * 更多支付方式点击or曝光 上报
     */
    @JvmStatic
    fun trackMoreViewExposeOrClick(
        isExpose: Boolean,
        request: StandardCashierRequest,
        payProjectInfoData: PayTypeData?,
        showChannelList: List<PayTypeBean>,
        foldPayChannelList: List<PayTypeBean>
    ) {
        // This method has no try/catch, unlike its neighbours, so an exception here propagates to
        // the caller.
        val moreExposeOrClickEvent = if (isExpose) {
            ExposeEvent(
                "platform",
                "StandardCashier",
                "StandardCashier_More",
                "StandardCashier_More",
                1
            )
        } else {
            ClickButtonEvent(
                "platform",
                "StandardCashier",
                "StandardCashier_More"
            )
        }
        // pay_scheme_id is passed as is and may be null; discountText falls back to an empty
        // string.
        payProjectInfoData?.let { payProjectInfoData ->
            moreExposeOrClickEvent.putBusinessInfo("payScheme", getPayScheme(showChannelList, foldPayChannelList,
                payProjectInfoData.moreChannelTip, payProjectInfoData.foldPromptTag))
            moreExposeOrClickEvent.putBusinessInfo("pay_scheme_id", payProjectInfoData.payProjectGuid)
            moreExposeOrClickEvent.putBusinessInfo("discountText", payProjectInfoData.foldPromptTag ?: "")
        }
        request.payList?.takeIf { it.isNotEmpty() }?.let { payList ->
            moreExposeOrClickEvent.putBusinessInfo("order_voucher_no", payList[0].guid)
            moreExposeOrClickEvent.putBusinessInfo("business_trade_no", payList[0].orderId)
        }
        // These three request fields are put every time, whether or not scheme data or a pay list
        // exists.
        moreExposeOrClickEvent.putBusinessInfo("order_amount", request.payMoney)
        moreExposeOrClickEvent.putBusinessInfo("business_operate_code", request.businessScene)
        moreExposeOrClickEvent.putBusinessInfo("businessType", request.businessType)
        HiUBT.getInstance().trackEvent(moreExposeOrClickEvent)
    }

    /**
     * 签约支付（按钮或开关）点击or曝光 上报
     */
    @JvmStatic
    fun trackSignPayExposeOrClick(
        isExpose: Boolean,
        clickPayBtn: Boolean?,
        request: StandardCashierRequest,
        payTypeBean: PayTypeBean,
        payProjectInfoData: PayTypeData?,
        showChannelList: List<PayTypeBean>,
        foldPayChannelList: List<PayTypeBean>,
        standardCashierSignPayTrack: StandardCashierView?,
        composeChannel: PayTypeBean?,
    ) {
        // Exceptions are swallowed the same way as in trackBalanceSignExposeOrClick.
        try {
            val signPayExposeOrClickEvent = if (isExpose) {
                ExposeEvent(
                    "platform",
                    "StandardCashier",
                    "StandardCashier_SignPay",
                    "StandardCashier_SignPay",
                    1
                )
            } else {
                ClickButtonEvent(
                    "platform",
                    "StandardCashier",
                    "StandardCashier_SignPay"
                )
            }

            // Only the exact strings "NEW" and "OLD" map to a number. A null view or any other
            // style gives null, and agreementSignMode is then left out further down.
            val signModel = when (standardCashierSignPayTrack?.getSignStyle()) {
                "NEW" -> 1
                "OLD" -> 2
                else -> null
            }
            // 有选中的子渠道则以子渠道为准
            var pageCurrentChannelName = payTypeBean.payChannel
            // pageCurrentChannel is passed on to getChannelCode, the support flags and
            // getDiscountTag. Swapping it for the checked sub channel makes all of them describe
            // the sub channel.
            var pageCurrentChannel = payTypeBean
            // Only the first checked sub channel counts. If none is checked, the parent bean and
            // its name stay in use.
            payTypeBean.subChannelList?.firstOrNull { it.isCheck }?.let {
                pageCurrentChannelName = it.payChannel
                pageCurrentChannel = it
            }
            // The reported code can be the agreement channel code rather than the channel's own
            // code; see getChannelCode for the rules.
            val channelCode = getChannelCode(clickPayBtn, request, pageCurrentChannel, payProjectInfoData, standardCashierSignPayTrack)

            signPayExposeOrClickEvent.putBusinessInfo("channelCode", channelCode)
            signPayExposeOrClickEvent.putBusinessInfo("choosePayChannel", pageCurrentChannelName)  // 当前选中渠道的名字
            signPayExposeOrClickEvent.putBusinessInfo("businessType", request.businessType)  // 上报CT业务类型
            signPayExposeOrClickEvent.putBusinessInfo("business_operate_code", request.businessScene)  // 上报CT 业务方代码
            // Both support flags come from the checked sub channel when there is one, not from the
            // parent bean.
            signPayExposeOrClickEvent.putBusinessInfo("wxScoreSupportAgreement", pageCurrentChannel.supportWxpayScore.toString())
            signPayExposeOrClickEvent.putBusinessInfo("supportAgreement", pageCurrentChannel.supportAgreement.toString()) // 当前渠道支持签约支付
            signPayExposeOrClickEvent.putBusinessInfo("AgreementPaySwitch", standardCashierSignPayTrack?.getSwitchStatus() ?: "NONE")// 签约开关状态，未提供时为 NONE
            signModel?.let {
                signPayExposeOrClickEvent.putBusinessInfo("agreementSignMode", it)// 签约样式：NEW-1，OLD-2，其他不上报
            }
            // recommendAgreement is sent as its string form here, while trackShowDialogEvent
            // passes the raw value.
            signPayExposeOrClickEvent.putBusinessInfo("isAgreementRecommend", request.recommendAgreement.toString())// 是否推荐签约，1-已勾选，2-未勾选
            // signStatus, pay_scheme_id, defaultOpenAgreement, payScheme and the channel-list
            // balance are all skipped when the scheme data is null.
            payProjectInfoData?.let { payProjectInfoData ->
                signPayExposeOrClickEvent.putBusinessInfo("signStatus", payProjectInfoData.signState.toString())// 当前签约状态
                signPayExposeOrClickEvent.putBusinessInfo("pay_scheme_id", payProjectInfoData.payProjectGuid ?: "")
                signPayExposeOrClickEvent.putBusinessInfo("defaultOpenAgreement", payProjectInfoData.defaultOpenAgreement.toString())

                signPayExposeOrClickEvent.putBusinessInfo("payScheme", getPayScheme(showChannelList, foldPayChannelList, payProjectInfoData.moreChannelTip, payProjectInfoData.foldPromptTag))
                payProjectInfoData.channelList?.forEach {
                    if (it.isBalanceChannel() || it.channelCode == PayTypeEnum.ALL_BALANCE_PAY.channelCode) {
                        signPayExposeOrClickEvent.putBusinessInfo("user_balance", it.accountBalance ?: "") // 用户余额，为空时上报空串
                    }
                }
            }
            request.payList?.takeIf { it.isNotEmpty() }?.let { payList ->
                signPayExposeOrClickEvent.putBusinessInfo("order_voucher_no", payList[0].guid)
                signPayExposeOrClickEvent.putBusinessInfo("business_trade_no", payList[0].orderId)
            }
            // payButtonType is left out entirely when clickPayBtn is null; only true or false
            // produce "1" or "0".
            clickPayBtn?.let {
                signPayExposeOrClickEvent.putBusinessInfo("payButtonType", if (clickPayBtn) "1" else "0")// 是否点击支付按钮，1-是，0-否
            }
            signPayExposeOrClickEvent.putBusinessInfo("payButtonName", standardCashierSignPayTrack?.getPayTextString() ?: "") // 去支付按钮的文案
            signPayExposeOrClickEvent.putBusinessInfo("agreementButtonText", standardCashierSignPayTrack?.getSignTextString() ?: "") // 签约支付描述文案

            signPayExposeOrClickEvent.putBusinessInfo("order_amount", request.payMoney) // 订单金额
            // This runs after the channel-list loop, so when a compose channel exists, its balance
            // is the last user_balance value written.
            composeChannel?.let {
                signPayExposeOrClickEvent.putBusinessInfo("user_balance", it.accountBalance ?: "") // 账户余额
            }
            // With composeChannel null, both isComposePay and composePaySwitch report 0. With a
            // compose channel whose switch is false, isComposePay is 1 and composePaySwitch is 0.
            signPayExposeOrClickEvent.putBusinessInfo("isComposePay", if (composeChannel?.composePaySwitch == null) 0 else 1) // 是否合单支付：合单开关为空为 0，否则为 1
            signPayExposeOrClickEvent.putBusinessInfo("composePaySwitch", if (composeChannel?.composePaySwitch == true) 1 else 0) // 合单总开关
            val discountTag = getDiscountTag(pageCurrentChannel, payProjectInfoData)
            if (discountTag.isNullOrEmpty().not()) {
                signPayExposeOrClickEvent.putBusinessInfo("DiscountTag", discountTag)
            }
            HiUBT.getInstance().trackEvent(signPayExposeOrClickEvent)
        } catch (e: Exception) {
        }
    }

    /**
     * Walks the agreement rules first and returns early when they decide. Example:
     * supportAgreement true, not signed, clickPayBtn true, style "NEW" and recommendAgreement 1
     * return agreementChannelCode, or "" if that is null; recommendAgreement 2 returns the
     * channel's own code. Every other path reaches the sub-channel check at the end.
     */
    private fun getChannelCode(
        clickPayBtn: Boolean?,
        request: StandardCashierRequest,
        currentChannel: PayTypeBean,
        payProjectInfoData: PayTypeData?,
        standardCashierSignPayTrack: StandardCashierView?
    ): String {// a、无签约渠道：上报当前选中渠道的channelCode；b、有签约渠道：上报签约渠道的ChannelCode
        // Channels without agreement support skip straight to the sub-channel lookup.
        if (currentChannel.supportAgreement) {
            // A null clickPayBtn is not false, so it does not take this branch. Only an explicit
            // false or signState true leaves the branch empty and falls through to the sub-channel
            // lookup.
            if (payProjectInfoData?.signState == true || clickPayBtn == false) {
                // 当前渠道已签约 or 点击签约开关，直接走非签约渠道
            } else {
                val agreementChannel = currentChannel.agreementChannelCode ?: ""
                if (standardCashierSignPayTrack?.getSignStyle() == "NEW") {
                    // Only recommendAgreement values 1 and 2 return from here; any other value
                    // goes on to the defaultOpenAgreement check.
                    when (request.recommendAgreement) {
                        1, 2 -> {// 1-已勾选，2-未勾选
                            return if (request.recommendAgreement == 1) agreementChannel else (currentChannel.channelCode ?: "")// 签约开关置为 开 or 关
                        }
                    }
                    // Under the NEW style, the switch status is never consulted; only
                    // defaultOpenAgreement true selects the agreement code.
                    if (payProjectInfoData?.defaultOpenAgreement == true) {
                        return agreementChannel// 默认推荐也按开走
                    }
                } else {
                    // For "OLD" or any other style, including a null view, either the default-open
                    // flag or a switch status of exactly "ON" selects the agreement code.
                    if (payProjectInfoData?.defaultOpenAgreement == true || standardCashierSignPayTrack?.getSwitchStatus() == "ON") {
                        return agreementChannel
                    }
                }
                // Agreement-capable, unsigned channels that match none of the rules above report
                // their own code, or "" if it is null.
                return currentChannel.channelCode ?: ""
            }
        }
        // A null or empty sub-channel list reports the channel's own code. If sub channels exist
        // but none is checked, the result is "".
        if (currentChannel.subChannelList.isNullOrEmpty()) {// 有子渠道就上报子渠道
            return currentChannel.channelCode ?: ""
        } else {
            // 获取当前选中子渠道
            val currentSubChannel = currentChannel.subChannelList?.firstOrNull { it.isCheck }
            return currentSubChannel?.channelCode ?: ""
        }
    }

    /**
     * 获取默认选中渠道，兼容组合渠道
     */
    private fun getCheckChannel(payChannelList: List<PayTypeBean>): String? {
        // Picks the first channel, in list order, that is checked itself or has any checked sub
        // channel.
        val currentSelectedChannel = payChannelList.firstOrNull {
            if (it.isCheck) {
                return@firstOrNull true
            }
            if (it.subChannelList?.firstOrNull { subChannel -> subChannel.isCheck } != null) {
                return@firstOrNull true
            }
            return@firstOrNull false
        }
        return currentSelectedChannel?.let {
            // When the match has sub channels, the checked sub channel's name is returned. If the
            // parent was checked but none of its sub channels are, the result is null, not the
            // parent's name.
            if (!it.subChannelList.isNullOrEmpty()) {
                it.subChannelList?.firstOrNull { subChannel -> subChannel.isCheck }?.payChannel// 有子渠道则取子渠道
            } else {
                // A channel without sub channels reports its own payChannel. The whole method
                // returns null when nothing in the list is checked.
                it.payChannel
            }
        }
    }

    /**
     * 是否展示优惠标识
     * @param currentChannel 当前渠道
     * @param payProjectInfoData 当前获取支付方式对象
     */
    private fun getDiscountTag(currentChannel: PayTypeBean?, payProjectInfoData: PayTypeData?): String? {
        //  当前渠道即营销活动来源，当当前渠道营销活动ID为空，取营销活动列表对象营销活动id
        return if (currentChannel?.marketingActivityId.isNullOrEmpty().not()) {
            // Example: a channel id that is null or empty, with a scheme id present, gives the
            // scheme id. If both are missing, the result is null and callers leave out
            // DiscountTag.
            currentChannel?.marketingActivityId
        } else {
            // A null currentChannel also lands here, because the safe call makes the emptiness
            // check true.
            payProjectInfoData?.marketingActivityId
        }
    }

    /**
     * 上报渠道集合
     */
    private fun getPayScheme(
        showChannelList: List<PayTypeBean>,
        secondaryChannelList: List<PayTypeBean>,
        moreText: String?,
        moreTag: String?
    ): String {
        // The flag becomes true if any shown channel's code equals any secondary channel's code,
        // and it stays true once set. Two null codes also compare equal here.
        var isRemovedIcon = false
        showChannelList.forEach { showChannel ->
            secondaryChannelList.forEach { secondaryChannel ->
                if (secondaryChannel.channelCode == showChannel.channelCode) {
                    isRemovedIcon = true
                    return@forEach
                }
            }
        }
        // Each shown channel becomes one LinkedHashMap, so keys keep the order channelCode,
        // promptTag. A channel with both values empty still adds an empty map, keeping one entry
        // per shown channel.
        val resultUBT = mutableListOf<Map<String, String?>>()
        showChannelList.forEach {
            resultUBT.add(LinkedHashMap<String, String?>().apply {
                if (it.channelCode.isNullOrEmpty().not()) {
                    put("channelCode", it.channelCode)
                }
                if (it.promptTag.isNullOrEmpty().not()) {
                    put("promptTag", it.promptTag)
                }
            })
        }
        // The extra "more" entry is appended only when no shown channel overlaps the secondary
        // list and that list is not empty. Example: shown A and B with secondary C gives three
        // entries, the last one using moreText or the default label, with moreTag or an empty tag.
        if (isRemovedIcon.not() && secondaryChannelList.isNotEmpty()) {
            resultUBT.add(LinkedHashMap<String, String?>().apply {
                put("channelCode", moreText ?: "更多支付方式")
                put("promptTag", moreTag ?: "")
            })
        }
        // The list of maps is serialized to a single string through JsonUtils.toJson, and the
        // callers put that string under payScheme.
        return JsonUtils.toJson(resultUBT)
    }

    /**
     * 页面显隐上报
     * @param isShow 区分页面展示/隐藏，因为两个事件的BusinessName和PageId一样，该参数用来区分是哪个事件； true：展示；false：隐藏。
     * @param request 当前请求
     */
    @JvmStatic
    fun trackShowDialogEvent(
        isShow: Boolean,
        request: StandardCashierRequest,
        currentChannel: PayTypeBean?,
        payProjectInfoData: PayTypeData?,
        showChannelList: List<PayTypeBean>,
        foldPayChannelList: List<PayTypeBean>,
        standardCashierSignPayTrack: StandardCashierView?,
        composeChannel: PayTypeBean?,
    ) {
        // Exceptions are swallowed silently, as in the other dialog and exposure trackers.
        try {
            // Both event types share the same page id; only isShow tells apart entering and
            // leaving the cashier.
            val statusEvent = if (isShow) {
                PageViewEvent(
                    "platform",
                    "StandardCashier"
                )
            } else {
                PageViewOutEvent(
                    "platform",
                    "StandardCashier"
                )
            }
            statusEvent.putBusinessInfo("AgreementPaySwitch", standardCashierSignPayTrack?.getSwitchStatus() ?: "NONE")// 签约开关状态，未提供时为 NONE
            // A null scheme data reports "false" for both defaultOpenAgreement and signStatus,
            // rather than leaving the keys out.
            statusEvent.putBusinessInfo("defaultOpenAgreement", (payProjectInfoData?.defaultOpenAgreement == true).toString())//true-默认开 false-默认关
            statusEvent.putBusinessInfo("signStatus", (payProjectInfoData?.signState == true).toString()) // true-已签约 false-未签约
            statusEvent.putBusinessInfo("isAgreementRecommend", request.recommendAgreement)

            // frontPageId falls back to an empty string when the request has none.
            statusEvent.putBusinessInfo("frontPageId", request.frontPageId ?: "")
            statusEvent.putBusinessInfo("order_amount", request.payMoney)
            request.payList?.takeIf { it.isNotEmpty() }?.let { payList ->
                statusEvent.putBusinessInfo("order_voucher_no", payList[0].guid)
                statusEvent.putBusinessInfo("business_trade_no", payList[0].orderId)
            }
            statusEvent.putBusinessInfo("business_operate_code", request.businessScene)
            statusEvent.putBusinessInfo("businessType", request.businessType)
            // Everything in this block depends on scheme data being present. default_paychannel,
            // the balance and pay_scheme_id are further limited to a non-empty channel list.
            payProjectInfoData?.let { payProjectInfo ->
                statusEvent.putBusinessInfo("payScheme", getPayScheme(showChannelList, foldPayChannelList, payProjectInfo.moreChannelTip, payProjectInfo.foldPromptTag))
                if (payProjectInfo.channelList?.isNotEmpty() == true) {
                    // 默认选中支付渠道
                    statusEvent.putBusinessInfo("default_paychannel", getCheckChannel(payProjectInfo.channelList!!))
                    payProjectInfo.channelList?.forEach {
                        if (it.isBalanceChannel() || it.channelCode == PayTypeEnum.ALL_BALANCE_PAY.channelCode) {
                            statusEvent.putBusinessInfo("user_balance", it.accountBalance ?: "")
                        }
                    }
                    statusEvent.putBusinessInfo("pay_scheme_id", payProjectInfo.payProjectGuid)// 交易方案ID
                }
                statusEvent.putBusinessInfo("discountText", payProjectInfo.foldPromptTag ?: "") // 折叠渠道的提示标签
            }
            // Unlike trackSignPayExposeOrClick, isComposePay here depends only on whether a
            // compose channel exists, and composePaySwitch comes from the scheme's composeSwitch
            // rather than from the compose channel.
            statusEvent.putBusinessInfo("isComposePay", if (composeChannel != null) 1 else 0) // 是否合单支付：有合单渠道为 1，否则为 0
            statusEvent.putBusinessInfo("composePaySwitch", if (payProjectInfoData?.composeSwitch == true) 1 else 0) // 合单总开关
            // Written after the channel-list balance, so the compose channel's balance is the last
            // user_balance value put.
            composeChannel?.let {
                statusEvent.putBusinessInfo("user_balance", it.accountBalance ?: "") // 账户余额
            }
            // currentChannel may be null here; getDiscountTag then falls back to the scheme-level
            // marketing id.
            val discountTag = getDiscountTag(currentChannel, payProjectInfoData)
            if (discountTag.isNullOrEmpty().not()) {
                statusEvent.putBusinessInfo("DiscountTag", discountTag)
            }
            HiUBT.getInstance().trackEvent(statusEvent)
        } catch (e: Exception) {
        }
    }

    /**
     * 获取支付渠道信息请求失败
     */
    @JvmStatic
    fun trackRequestGetPayChannelFail(request: StandardCashierRequest, code: Int, msg: String?) {
        // Always reported as a page view on the error page, tagged with a fixed API name. The
        // business type goes under business_line_code here, not businessType.
        try {
            val resultEvent = PageViewEvent(
                "platform",
                "PaymentError"
            )
            resultEvent.putBusinessInfo("ApiName", "com.alphapay.getPayChannel")
            // The numeric code is sent as a string, and msg is passed through even when it is
            // null.
            resultEvent.putBusinessInfo("ErrorCode", code.toString())
            resultEvent.putBusinessInfo("ErrorMsg", msg)
            resultEvent.putBusinessInfo("business_line_code", request.businessType)// 上报CT业务类型
            resultEvent.putBusinessInfo("business_operate_code", request.businessScene)// 上报CT 业务方代码
            resultEvent.putBusinessInfo("order_amount", request.payMoney)
            resultEvent.putBusinessInfo("fund_channels", "") //  渠道集合 暂时不上报
            request.payList?.takeIf { it.isNotEmpty() }?.let { payList ->
                resultEvent.putBusinessInfo("order_voucher_no", payList[0].guid)
                resultEvent.putBusinessInfo("business_trade_no", payList[0].orderId)
            }
            HiUBT.getInstance().trackEvent(resultEvent)
        } catch (e: Exception) {
        }
    }

    /**
     * 轮询查询结果
     */
    fun trackResultInquireTime(action: String, channelCode: String, times: Int, callResult: String, requestTime: String) {
        // Neither @JvmStatic nor a try/catch is present. Java callers must go through
        // StandardCashierTrack.INSTANCE, and exceptions reach the caller.
        val event = BasePointUbtEvent(
            "PaymentResultinquire",
            "platform"
        )
        event.putBusinessInfo("callduration", requestTime)
        event.putBusinessInfo("callresult", callResult)
        // The poll count is passed as an Int, while the duration arrives already formatted as a
        // string.
        event.putBusinessInfo("Pollingtimes", times)
        event.putBusinessInfo("channel_code", channelCode)
        event.putBusinessInfo("action", action)
        HiUBT.getInstance().trackEvent(event)
    }

    /**
     * 拉起第三方 getPayMsg 方法相关埋点
     */
    fun trackGetPayMsg(request: StandardCashierRequest, channelCode: String, currentChannel: PayTypeBean?) {
        // Unlike the expose and click trackers, failures here print a stack trace instead of being
        // dropped silently.
        try {
            val getPayMsgEvent = BasePointUbtEvent(
                "triggerExpose_getPayMsg",
                "platform"
            )
            getPayMsgEvent.putBusinessInfo("businessType", request.businessType)  // 上报CT业务类型
            getPayMsgEvent.putBusinessInfo("business_operate_code", request.businessScene)  // 上报CT 业务方代码
            // A null currentChannel sends a null channel name, while channelCode is supplied
            // separately by the caller.
            getPayMsgEvent.putBusinessInfo("choosePayChannel", currentChannel?.payChannel)  // 当前选中渠道的名字
            getPayMsgEvent.putBusinessInfo("channelCode", channelCode)
            request.payList?.takeIf { it.isNotEmpty() }?.let { payList ->
                getPayMsgEvent.putBusinessInfo("order_voucher_no", payList[0].guid)
                getPayMsgEvent.putBusinessInfo("business_trade_no", payList[0].orderId)
            }
            HiUBT.getInstance().trackEvent(getPayMsgEvent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 拉起支付控件函数调用以及其他函数数据上报
     * @param techStack 技术栈
     * @param businessType 业务类型
     * @param businessScene 业务类型code
     * @param funcName 具体函数方法名
     * @param remark 额外信息
     */
    @JvmStatic
    fun trackPayFunc(techStack: String, businessType: String?, businessScene: String?, funcName: String, remark: Map<String, Any?>?){
        // Only techStack and funcName are always sent; the other fields are optional.
        try {
            val event = BasePointUbtEvent("triggerExpose_hybirdPayFunc", "platform")
            event.putBusinessInfo("techStack", techStack)
            // Business type and scene are left out when null or empty, rather than sent as empty
            // strings.
            if (!businessType.isNullOrEmpty()) {
                event.putBusinessInfo("businessType", businessType)  // 上报CT业务类型
            }
            if (!businessScene.isNullOrEmpty()) {
                event.putBusinessInfo("business_operate_code", businessScene)  // 上报CT 业务方代码
            }
            event.putBusinessInfo("funcName", funcName)// 具体函数方法名
            // Any non-null remark is serialized to JSON under extra, including an empty map; a
            // null remark leaves extra out.
            if (remark != null) {
                event.putBusinessInfo("extra", JsonUtils.toJson(remark))  // 额外信息 json
            }
            HiUBT.getInstance().trackEvent(event)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 余额签约结果 上报
     */
    fun trackBalanceSignResult(openStatus: Boolean, accountBalance: String?, request: StandardCashierRequest) {
        // Exceptions are printed and the event is dropped. This method has no @JvmStatic, so Java
        // callers need the INSTANCE reference.
        try {
            val getPayMsgEvent = BasePointUbtEvent(
                "openResult_stlbalance_signresult",
                "platform"
            )
            getPayMsgEvent.putBusinessInfo("openStatus", if (openStatus) 1 else 0)  // 开通结果：1 成功；0 失败
            // Voucher and trade numbers come from the first pay list entry only, and are left out
            // when the list is null or empty.
            request.payList?.takeIf { it.isNotEmpty() }?.let { payList ->
                getPayMsgEvent.putBusinessInfo("order_voucher_no", payList[0].guid)
                getPayMsgEvent.putBusinessInfo("business_trade_no", payList[0].orderId)
            }
            getPayMsgEvent.putBusinessInfo("businessType", request.businessType)  // 上报CT业务类型
            getPayMsgEvent.putBusinessInfo("order_amount", request.payMoney)
            // The balance is the value passed in by the caller, not read from any channel bean;
            // null becomes an empty string.
            getPayMsgEvent.putBusinessInfo("user_balance", accountBalance ?: "")
            HiUBT.getInstance().trackEvent(getPayMsgEvent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
