/*
 * Top-level channel-list payload as read by Jackson, carrying the channel beans plus signing,
 * compose and marketing settings. fixSignSwitchStatus pushes defaultAutoPaySwitch down into every
 * bean's switchStates. hasSupportSignChannel scans the beans for supportAgreement.
 */
package com.cytavel.allpay.paycomponent.model.entity

import java.io.Serializable
import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * 无论渠道是否开通，都返回给这里的渠道列表。
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class PayTypeData : Serializable {

    // 默认打开签约开关
    var defaultAutoPaySwitch: Boolean = false

    // 签约态，签约了 true 没签约 false
    var signState: Boolean = false

    // 默认打开协议授权校验
    var defaultOpenAgreement: Boolean = false

    var sceneType: String? = null

    // 支付渠道列表
    var channelList: List<PayTypeBean>? = null

    // 用于获取签约列表的订单号
    var paySignOrderNo: String = ""

    // 扩展字段容器
    var extraInfos: Map<String, String>? = null
    var openCompose: Boolean = false
    var composeSwitch: Boolean = false
    var hasActivityPop: Boolean = false
    /**
     * The compose-pay channel is held apart from channelList.
     */
    var composeChannel: PayTypeBean? = null
    var marketingActivityId: String = ""
    var marketingType: String = ""
    var activityDisplayText: String = ""

    //活动引导文案
    var activityGuideText: String = ""

    var payButtonText: String = ""

    var moreChannelTip: String? = "更多支付方式"

    //标签折叠文案 只有组合支付/混合支付 且 活动为单渠道才生效
    var foldPromptTag: String? = ""

    //描述：用于防止订单重复支付， LBA的引擎句柄
    var payProjectGuid: String? = ""

    var clientStyle: String? = ""

    var reducedAmount: String? =""

    var realAmount: String? =""

    /**
     * 描述：后台签约下发，统一修改默认状态
     *
     * @return 当前数据
     */
    fun fixSignSwitchStatus(): PayTypeData? {
        // A null channelList is skipped. Otherwise every bean's switchStates is overwritten, and
        // this returns the same instance so calls can be chained.
        channelList?.let { channelList ->
            for (payTypeBean in channelList) {
                payTypeBean.switchStates = defaultAutoPaySwitch
            }
        }
        return this
    }

    /**
     * 描述：判断渠道列表是否有支持签约的渠道
     *
     * @return true 支持 false 不支持
     */
    fun hasSupportSignChannel(): Boolean {
        // Returns true when at least one bean has supportAgreement set. A null or empty list gives
        // false.
        return channelList?.firstOrNull { payTypeBean -> payTypeBean.supportAgreement }!= null
    }

    /**
     * 描述：是否默认同意签约
     *
     * @return 是否默认同意
     */
    fun isDefaultOpenSign() = defaultOpenAgreement
}
