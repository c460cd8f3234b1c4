/*
 * Holds the parameters of a payment made without UI as mutable, serializable properties: business
 * type, amount, orders, channel, mini-program fields, credit model, extension map and installment
 * settings. Only businessType, amount, orders, channel and payAndGranted are non-null; every other
 * property may be null. creditModel defaults to "normal" and extension to an empty mutable map.
 */
package com.cytavel.allpay.paycomponent.model.entity

import java.io.Serializable

/**
 * desc: 支付，无 UI 参数实体
 */
class PayWithoutUIModel : Serializable {

    /**
     * 业务类型, 必传
     */
    var businessType: String = ""

    /**
     * 支付金额，必传
     */
    var amount: String = ""

    /**
     * 主动扫码支付不需要传，仅被动扫码需要传此字段
     */
    var indirectAppId: String? = null
    /**
     * 支付列表数据
     */
    var orders: List<OrderInfoBean> = emptyList()


    /**
     * 指定支付类型，
     * 当不是自动代扣同时选择多个支付方式时,可以指定展示某个子支付方式作为告诉栏
     * 当选择了多个支付方式且都为自动代扣并且需要生成二维码单独弹框时,可以指定对应子类展示在二维码下面
     */
    var channel: String = ""

    /**
     * 微信小程序跳转路径
     */
    var path: String? = ""

    /**
     * 微信小程序真实姓名
     */
    var userName: String? = ""

    /**
     * 微信小程序项目标识
     */
    var payProjectGuid: String? = ""

    /**
     * 模板ID
     */
    var frontPageId: String? = ""

    /**
     * Sign channel, nullable and empty by default, so unlike businessType and amount it can be
     * left unset.
     */
    var signChannel: String? = ""


    /**
     * 免密规则
     */
    var creditModel: String? = "normal"

    /**
     * 营销ID
     */
    var marketingActivityId: String? = ""

    /**
     * 业务扩张参数，一般不填
     */
    var extension: HashMap<String, Any>? = hashMapOf()


    /**
     * 埋点参数
     */
    var actionOrigin: String? = ""

    /**
     *是否了代扣用户授权
     */
    var payAndGranted: Boolean = false

    /**
     * fq分期
     */
    var fqNum: String? = null


    /**
     * fq分期
     */
    var fqSellerPercent: String? = null

    /**
     * 分期时，标识激活权益包的业务线,内部业务线，外部使用不用管！（如果为空，则会在使用的地方执行默认的值）
     */
    var businessLineCode: String? = null
}
