/*
 * Collects the core arguments of a payment call as a Serializable data class. Only the constructor
 * properties take part in the data-class equals, hashCode, copy and toString. The properties
 * declared in the body, such as extras, recommendAgreement, title and subTitle, are left out of
 * those. adCode and cityCode default to the location info in InitDataHolder's config as it is when
 * the object is built. They are null when that config or its location info is missing.
 */
package com.cytavel.allpay.paycomponent.model.entity

import com.cytavel.allpay.init.InitDataHolder
import java.io.Serializable

/**
 * DESC： 支付调用核心参数
 *
 */
data class AllPayCoreModel(
        /**
     * 业务类型，如单车支付，电动车支付
     */
        var businessType: String = "",
        /**
     * 业务场景，扩展业务细分类型，比如单车支付又支持骑行费，充值费
     */
        var businessScene: String = "",

        /**
     * 支付总金额，单位分
     */
        var payMoney: String = "",

        var orderInfoBean: List<OrderInfoBean> = emptyList(),

        /**
     * 是否支持特殊待支付订单
     */
        var needSpecialPay: Boolean = false,

        /**
        * 此字段用于标注专属支付渠道（如在特殊的业务场景仅允许使用快钱代扣，可使用此字段进行控制）
     * 只支持传入一个支付方式
     * 只用于服务端匹配对应的渠道,参照枚举：@PayChannelCode
     */
        var signChannel: String = "",

        /**
     * 此字段用于标注专属无密场景（如：该渠道只允许使用特定类型的无密场景，可使用此字段进行控制，）
     * 参照枚举：@WithoutPwdModel
     */
        var creditModel: String = "",

        /**
     * 请求定位信息的 adcode。示例：440100
     */
        var adCode: String? = InitDataHolder.instance.config?.locationInfo?.adCode,

        /**
     * 城市编码
     */
        var cityCode: String? = InitDataHolder.instance.config?.locationInfo?.cityCode
) : Serializable {

    /**
     * 默认支付渠道
     */
    var defaultChannelSetting: PayDefaultChannelInfo? = null

    /**
     * 展示类型
     */
    @Deprecated("6.46.0弃用，服务端配置")
    var displayMode: DisplayModeEnum? = null

    /**
     * 是否支持签约列表推荐免密，传0或者不传支持快钱的免密，传1推荐免密，传2不推荐免密
     * 不传服务端会走默认值(0)
     */
    var recommendAgreement: Int? = WITHOUT_PWD_DEFAULT


    /**
     * 额外的业务参数,注意，此字段用来放置额外的业务参数信息，此处的信息，你可以在H5的任意层级中，获取到改值并使用，
     * 如此处放了个名为“gravy”的key，并为其置值111，那么你在H5中，获取到对应接口返回的data字段后，可以在extraParams字段中找到你的所有置入的上面的基础数据。
     */
    var extras: HashMap<String, Any>? = hashMapOf()

    /**
     * 额外参数，选填
     */
    fun putExtraValue(key: String, value: Any) {
        // Uses a safe call, so the value is dropped without error if extras has been set to null.
        // A repeated key replaces its earlier value.
        extras?.put(key, value)
    }

    var frontPageId: String? = ""

    /**
     * 当前业务的标题
     */
    var title: String? = ""

    /**
     * 支付金额的副标题
     */
    var subTitle: String? = ""

    /**
     * These are the values that recommendAgreement takes. It starts at WITHOUT_PWD_DEFAULT (0), 1
     * recommends no-password payment and 2 does not.
     */
    companion object {
        /**
         * 服务端下比，无密配置在UNPAY后台，默认走快钱
         */
        const val WITHOUT_PWD_DEFAULT = 0

        /**
         * 推荐无密
         */
        const val WITHOUT_PWD_RECOMMENDED = 1

        /**
         * 不推荐无密
         */
        const val WITHOUT_PWD_NOT_RECOMMENDED = 2
    }

}
