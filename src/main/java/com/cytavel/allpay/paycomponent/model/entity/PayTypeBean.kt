/*
 * Holds one payment channel entry as read by Jackson, which skips unknown fields, and serves it to
 * a multi-type list adapter through getItemType. The channel can carry nested sub-channels, which
 * are beans of the same type. isCheck and selected are two separate selection flags, and the
 * isCheck setter copies its value into selected. isBalanceEnough checks whether a balance channel
 * covers an amount. isSupportComposePay requires both the server flag supportCompose and a
 * per-channel support check.
 */
package com.cytavel.allpay.paycomponent.model.entity

import android.text.TextUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.cytavel.allpay.utils.PayNumUtils
import java.io.Serializable
import java.math.BigDecimal
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class PayTypeBean : MultiItemEntity, Serializable {
    var number = 0
    var payChannel: String? = ""
    var channelCode: String? = ""
    var agreementText: String? = ""
    var agreementChannelCode: String? = ""
    var userName: String? = ""
    var path: String? = ""
    var indirectAppId: String? = ""
    var subIconUrl: String? = ""
    /**
     * The default is "0", and isBalanceEnough also reads a null balance as "0".
     */
    var accountBalance: String? = "0"
    var isSubChannelShow = false
    var hasSubChannel: String? = "N"
    var phoneNum: String? = null
    /**
     * Each assignment to isCheck also writes selected, so the two are equal afterwards. Assigning
     * selected directly does not change isCheck.
     */
    var isCheck = false
        set(check) {
            field = check
            selected = check//外层的selected
        }

    //是否需要引导使用结算余额 true使用（默认选中），其他不默认选中。
    var needGuidUseSettleBal: Boolean = false
    var switchStates: Boolean = false
    var subChannelList: List<PayTypeBean>? = null
    var signButtonTitle: String? = ""
    var position = 0
    var balanceEnough: Boolean? = null
    var guidUseSettleBalText: String? = ""
    var guidUseSettleBalTitle: String? = ""

    var icon: String? = ""

    //授权成功提示
    var alipayOperationInfo: String? = null
    var selected = false//外层的该字段，不能使用因为setCheck，会冲突，所以使用isCheck 和selected 分别代表组合支付和渠道的

    companion object {
        const val SIGN_SINGLE_BTN = 1//签约样式 签约按钮
        const val SIGN_DOUBLE_BTN = 2//签约样式 提示签约+立即开通
        /**
         * These are the two item types for the list adapter, and PAY_TYPE_ITEM is the default for
         * itemType.
         */
        val PAY_TYPE_ITEM = 1
        val PAY_TYPE_DISCOUNT = 2
    }

    /**
     * With this constructor, itemType keeps its initializer value, PAY_TYPE_ITEM.
     */
    constructor() {}
    /**
     * Property initializers such as the one for itemType run before this constructor body, so the
     * argument passed here is the value that stays.
     */
    constructor(itemType: Int) {
        this.itemType = itemType
    }

    private var itemType: Int = PAY_TYPE_ITEM

    override fun getItemType(): Int = itemType


    var supportWxpayScore = false
    var supportCompose = false
    var marketingActivityId: String =""
    var marketingType: String =""
    var activityDisplayText: String =""
    var reducedAmount: String? =""
    var realAmount: String? =""

    //描述：根据宿主是否支持组合选择情况，判断组合渠道是否允许使用
    var composePaySwitch: Boolean? = null
    var composeMarketingActivityId : String = ""

    var composeMarketingType: String = ""
    var composeActivityDisplayText: String = ""

    var composeReducedAmount: String? = ""

    var composeRealAmount: String? = ""

    var composePayAmount: String? = ""

    //描述：标签  活动名称
    var promptTag: String? = ""
    var composePromptTag: String? = ""

    /**描述： 是否折叠
     * 当用户在单渠道、组合支付，都不勾选任何渠道时，我们对渠道统一进行折叠展示
     * 且当组合渠道勾选过后，再返回时，需要把渠道都展开才对
     */
    var checkFold = false

    //描述：组合支付选择框状态
    var composeIvSelected = false

    //描述：组合支付费用明细
    var composeText: String? = ""

    //描述：组合支付总计费用
    var composeTotalRealAmount: String? = ""
    /**描述：是否支持升级拉起协议
     */
    var supportAgreement = false

    var fqInfos: List<HuaBeiInfoBean>? = null
    /**
     * The values match SIGN_SINGLE_BTN (1) and SIGN_DOUBLE_BTN (2), and the default is 2.
     */
    var agreementButtonModel: Int = 2//APP签约样式：1 提示 去签约按钮  2提示签约 + 立即开通两个按钮
    var agreementGuideText: String = ""

    var extension: HashMap<String, Any>? = null

    /**
     * 渠道是否在宿主端支持以及当前版本是否支持了单独拉起协议
     */
    private val appSupportComposePay: Boolean
        get() {
            // For the listed channel codes, this returns that enum entry's supportCompose flag.
            // Any other code counts as supported when userName or indirectAppId is non-empty;
            // TextUtils.isEmpty treats null as empty.
            return when (channelCode) {
                PayTypeEnum.ALI_PAY.channelCode -> PayTypeEnum.ALI_PAY.supportCompose
                PayTypeEnum.WECHAT_PAY.channelCode -> PayTypeEnum.WECHAT_PAY.supportCompose
                PayTypeEnum.HUABEIPRE_PAY.channelCode -> PayTypeEnum.HUABEIPRE_PAY.supportCompose
                PayTypeEnum.CUQ_PAY.channelCode -> PayTypeEnum.CUQ_PAY.supportCompose
                PayTypeEnum.CCB_BANK_PAY.channelCode -> PayTypeEnum.CCB_BANK_PAY.supportCompose
                PayTypeEnum.CMB_PAY.channelCode -> PayTypeEnum.CMB_PAY.supportCompose
                PayTypeEnum.UMS_PP_PAY_ALI_MINI_PROGRAM.channelCode -> PayTypeEnum.UMS_PP_PAY_ALI_MINI_PROGRAM.supportCompose
                else -> !TextUtils.isEmpty(userName) || !TextUtils.isEmpty(indirectAppId)
            }
        }

    fun isAliChannel(): Boolean {
        // A non-empty indirectAppId marks the bean as an Ali channel whatever its channelCode.
        return channelCode == PayTypeEnum.ALI_PAY.channelCode || channelCode == PayTypeEnum.UMS_PP_PAY_ALI_MINI_PROGRAM.channelCode || !TextUtils.isEmpty(indirectAppId)
    }

    fun isBalanceChannel(): Boolean {
        return channelCode == PayTypeEnum.BALANCE_PAY.channelCode || channelCode == PayTypeEnum.BALANCE_PAY_020.channelCode || channelCode == PayTypeEnum.BALANCE_PAY_1601.channelCode
    }

    fun isBalanceEnough(payMoney: String): Boolean {
        // A channel that is not a balance channel always counts as enough.
        if (!isBalanceChannel()) {
            return true
        }
        // A balanceEnough value set on the bean overrides the local comparison.
        if (null != balanceEnough) {
            return balanceEnough!!
        }
        // An amount rejected by PayNumUtils.isNumeric counts as not enough.
        if (!PayNumUtils.isNumeric(payMoney)) {
            return false
        }
        val price: BigDecimal
        try {
            // compareTo ignores scale, so a balance of "10" against payMoney "10.00" gives 0,
            // which counts as enough. A balance of "9.99" gives -1, which returns false.
            price = BigDecimal(payMoney)
            val accountBal = BigDecimal(accountBalance ?: "0")
            if (accountBal.compareTo(price) < 0) {
                return false
            }
        } catch (e: Exception) {
            // If accountBalance cannot be parsed, the BigDecimal constructor throws, and the
            // result is false.
            e.printStackTrace()
            return false
        }
        return true
    }

    val isSupportComposePay: Boolean
        get() = supportCompose && appSupportComposePay

}
