/*
 * Prepares pay channel data for the pre-cashier. buildPayTypeListRequest turns a PreCashierRequest
 * into the network request. buildChannelResult numbers the returned channels and marks a default
 * selection, and createDefaultChannelResult supplies a fixed two-channel list when no server data
 * is usable. After the user picks a channel, classifyChannels copies that choice onto the list
 * through updateChannelSelection and splits the channels into shown and folded ones. The methods
 * change the PayTypeBean objects they are given in place, so selection flags carry over between
 * calls.
 */
package com.cytavel.allpay.precashier.helper

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.cytavel.allpay.init.InitDataHolder
import com.cytavel.allpay.init.PayDataHolder
import com.cytavel.allpay.paycomponent.model.api.NewPayTypeListRequest
import com.cytavel.allpay.paycomponent.model.entity.PayTypeBean
import com.cytavel.allpay.paycomponent.model.entity.PayTypeData
import com.cytavel.allpay.paycomponent.model.entity.PayTypeEnum
import com.cytavel.allpay.precashier.entity.PreCashierChannelDataResult
import com.cytavel.allpay.precashier.entity.PreCashierRequest
import com.cytavel.allpay.utils.AliMiniProgramDebugTool
import com.cytavel.allpay.utils.SystemUtils
import com.cytavel.allpay.utils.WXMiniProgramDebugTool

object PreCashierDataHelper {
    @JvmStatic
     fun createDefaultChannelResult(): PreCashierChannelDataResult {
        val defaultModel = PreCashierChannelDataResult()
        val list = mutableListOf<PayTypeBean>()
        val ali = PayTypeBean()
        ali.isCheck = true
        ali.channelCode = PayTypeEnum.ALI_PAY.channelCode
        ali.checkFold = false
        ali.payChannel = PayTypeEnum.ALI_PAY.payTypeName
        ali.position = 0
        ali.icon = "https://resource.assets.example/channel_001.png"
        list.add(ali)
        val weChat = PayTypeBean()
        weChat.channelCode = PayTypeEnum.WECHAT_PAY.channelCode
        weChat.checkFold = true
        weChat.payChannel = PayTypeEnum.WECHAT_PAY.payTypeName
        weChat.position = 1
        weChat.icon = "https://resource.assets.example/channel_002.png"
        list.add(weChat)
        defaultModel.selectedChannel = ali
        defaultModel.payChannelData = PayTypeData().apply {
            channelList = list
            clientStyle = "https://admaster-public.assets.example/temp/style/e96e7859c1d2405bb98a1525fc384178.json?supportVersion=6.15.0&md5=89eca939a299f45c08bf9bb397365c48"
        }
        return defaultModel
    }

    @JvmStatic
    fun buildChannelResult(context: Activity, amount: String?, data: PayTypeData): PreCashierChannelDataResult? {
        var result: PreCashierChannelDataResult? = null
        val channelList = data.channelList
        if (!channelList.isNullOrEmpty()) {
            applyDebugPayNames(context, channelList)
            // Positions follow list order and overwrite whatever values arrived from the server.
            channelList.forEachIndexed { index, payTypeBean ->
                payTypeBean.position = index
            }
            var defaultSelectChannel: PayTypeBean? = null
            // Takes the first channel in list order that qualifies and stops, so later channels
            // keep their flags as received. Example: with [balance channel short of the amount,
            // WeChat], the balance channel is unchecked and WeChat at position 1 becomes the
            // default.
            loop@ for (bean in channelList) {
                when {
                    bean.isBalanceChannel() -> {
                        // A null amount is compared as "0".
                        if (bean.isBalanceEnough(amount ?: "0")) {
                            defaultSelectChannel = bean
                            defaultSelectChannel.isCheck = true
                            break@loop
                        } else {
                            bean.isCheck = false
                        }
                    }

                    // A channel with fqInfos entries is checked, and its first entry is marked
                    // selected.
                    !bean.fqInfos.isNullOrEmpty() -> {
                        defaultSelectChannel = bean
                        bean.isCheck = true
                        bean.fqInfos!![0].selected = true
                        break@loop
                    }

                    // For a channel with sub channels, only the first sub channel is checked, and
                    // the parent's isCheck is left as it was.
                    !bean.subChannelList.isNullOrEmpty() -> {
                        defaultSelectChannel = bean
                        bean.subChannelList!![0].isCheck = true
                        break@loop
                    }

                    else -> {
                        defaultSelectChannel = bean
                        defaultSelectChannel.isCheck = true
                        break@loop
                    }
                }

            }

            if (defaultSelectChannel != null) {
                result = PreCashierChannelDataResult().apply {
                    this.selectedChannel = defaultSelectChannel
                    this.payChannelData = data
                }
            }
        }
        return result
    }

    /**
     * 使用调试工具对支付方式重命名
     */
    private fun applyDebugPayNames(context: Context, list: List<PayTypeBean>) {
        // Renaming runs only when a config exists and its isEnabled is false.
        val config= InitDataHolder.config ?: return
        if (config.isEnabled) return
        list.forEach { bean->
            if (!bean.userName.isNullOrEmpty()) {
                bean.payChannel = WXMiniProgramDebugTool.getDisplayName(context, bean.channelCode)
            }
            // If a bean passes both checks, the Ali name replaces the WeChat one because it is
            // assigned second.
            if (!bean.indirectAppId.isNullOrEmpty() || bean.channelCode == PayTypeEnum.UMS_PP_PAY_ALI_MINI_PROGRAM.channelCode) {
                bean.payChannel = AliMiniProgramDebugTool.getDisplayName(bean.channelCode)
            }
        }
    }

    /**
     * Copies the user's choice in model onto channelList, matching beans by channelCode. Nothing
     * changes when model has no channelCode.
     */
    private fun updateChannelSelection(model: PayTypeBean, channelList: List<PayTypeBean>) {

        //选中标识
        val payType = model.channelCode
        if (TextUtils.isEmpty(payType)) return
        channelList.forEach {
            val same = payType == it.channelCode
            if (same) {
                //找到选中的二级渠道
                val oldList = it.subChannelList
                val newList = model.subChannelList
                // When both the listed bean and model have sub channels, the sub channel checked
                // or selected in model is matched by code, and every other sub channel is
                // unchecked. The parent is unchecked, and isSubChannelShow is true only if a code
                // matched.
                if (!oldList.isNullOrEmpty() && !newList.isNullOrEmpty()) {
                    var selectedSubType: String? = null
                    newList.find { it.isCheck || it.selected }?.let {
                        selectedSubType = it.channelCode
                    }

                    var hasSelected = false
                    if (!TextUtils.isEmpty(selectedSubType)) {
                        oldList.forEach { subChannel ->
                            subChannel.isCheck =
                                subChannel.channelCode == selectedSubType
                            if (subChannel.isCheck) {
                                hasSelected = true
                            }
                        }
                    }

                    //二级渠道有选中，父级不能选中
                    it.isCheck = false
                    it.isSubChannelShow = hasSelected
                } else {
                    // Without sub channels on both sides, the parent is checked. The fqInfos entry
                    // selected in model is then selected by fqNum, provided both lists have
                    // entries.
                    it.isCheck = true

                    var selectFq: String? = null
                    val oldFqList = it.fqInfos
                    val newFqList = model.fqInfos

                    if (!oldFqList.isNullOrEmpty() && !newFqList.isNullOrEmpty()) {
                        newFqList.find {
                            it.selected == true
                        }?.let {
                            selectFq = it.fqNum
                        }
                        if (!TextUtils.isEmpty(selectFq)) {
                            oldFqList.forEach { pay ->
                                pay.selected =
                                    pay.fqNum == selectFq
                            }
                        }
                    }
                }
            } else {
                // Every other channel is unchecked and its fqInfos and sub channels are cleared,
                // so no stale selection remains outside the matched channel.
                it.isCheck = false
                val subChannelList = it.subChannelList
                if (!it.fqInfos.isNullOrEmpty()) {
                    val fqInfos = it.fqInfos
                    fqInfos?.forEach { subChannel ->
                        subChannel.selected = false
                    }
                }
                if (!subChannelList.isNullOrEmpty()) {
                    subChannelList.forEach { subChannel ->
                        subChannel.isCheck = false
                    }
                }
            }
        }

    }

    /**
     * Returns the index of the first channel that is checked or has a checked sub channel, or -1
     * if there is none. Sub channels that are only marked selected do not count.
     */
    fun findCheckedIndex(channelList: List<PayTypeBean>): Int {
        channelList.forEachIndexed { ind, payTypeBean ->
            //1.checked
            if (payTypeBean.isCheck) return ind
            //2.sub checked
            val firstCheckedChannel = payTypeBean.subChannelList?.firstOrNull { it.isCheck }
            firstCheckedChannel ?: return@forEachIndexed
            return ind
        }
        return -1
    }

    /**
     * Copies the request fields and adds the first order's id when orders exist. It also adds
     * location codes from the init config (null when absent), the SDK version, a fixed origin, and
     * whether Alipay is installed as "1" or "0".
     */
    fun buildPayTypeListRequest(context: Activity, model: PreCashierRequest): NewPayTypeListRequest {
        val request = NewPayTypeListRequest()
        request.businessType = model.businessType
        request.scene = model.scene
        request.clientStyleType = model.clientStyleType
        request.payProjectGuid = model.payProjectGuid
        request.orders = model.orders
        val orders = model.orders
        if (orders!=null && orders.isNotEmpty()) request.orderId = model.orders?.get(0)?.orderId
        request.adCode = InitDataHolder.config?.locationInfo?.adCode
        request.cityCode = InitDataHolder.config?.locationInfo?.cityCode
        request.currentSdkVersion = PayDataHolder.SDK_VERSION
        request.actionOrigin = "PreCashier"
        request.amount = model.amount
        request.alipayInstallFlag = if (SystemUtils.isAlipayInstalled(context)) "1" else "0"
        return request
    }



    /**
     * Applies selectedChannel to channelList, then fills showList and foldList. Both lists are
     * appended to, not cleared first, unless the fallback below runs.
     */
    fun classifyChannels(
        context: Activity,
        selectedChannel: PayTypeBean,
        channelList: List<PayTypeBean>,
        showList: MutableList<PayTypeBean>,
        foldList: MutableList<PayTypeBean>,
        payMoney: String
    ) {
        updateChannelSelection(selectedChannel, channelList)
        //处理分类
        for (bean in channelList) {
            //判断余额够不够，不够的话设置checked false
            if (bean.isBalanceChannel() && bean.isCheck && !bean.isBalanceEnough(payMoney)) {
                bean.isCheck = false
            }
            // A channel goes to foldList or showList according to checkFold. The exception is a
            // checked fold channel or a channel with a checked or selected sub channel, which
            // triggers the fallback below.
            if (
                (!bean.checkFold || !bean.isCheck) &&
                bean.subChannelList?.any { it.isCheck || it.selected } != true
            ) {
                if (bean.checkFold) foldList.add(bean) else showList.add(bean)

            } else {
                // In that case nothing is folded: both lists are reset and showList gets every
                // channel, so the chosen channel stays visible. Example: if the user picked WeChat
                // from the default list, it is checked and has checkFold, so both channels end up
                // in showList.
                foldList.clear()
                showList.clear()
                showList.addAll(channelList)
                break
            }
        }
    }

}
