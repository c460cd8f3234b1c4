/*
 * Collects what the host supplies to the payment code: token and location providers, a Retrofit
 * instance, and optional callbacks for toasts, icons, routing and embedded views, plus plain
 * settings. An unset object field is null and an unset string is empty. InitDataHolder.config
 * holds the instance from which FreezeModel reads location codes.
 */
package com.cytavel.allpay.init

import retrofit2.Retrofit

/**
 * 配置的信息 基础信息 / 用户信息 / 地址信息 / 路由调起 / 特殊页面调起
 */
class AllPayConfig {
    @get:JvmName("getAuthInfo")
    var authInfo: IAllPayAuthInfo? = null//Token相关
    var locationInfo: IAllPayLocationInfo? = null//上送的经，纬度，城市编码等
    var retrofit: Retrofit? = null
    var balanceInfo: IAllPayBaIanceInfo? = null//可选的配置,余额相关
    var schemePayConfig: SchemePayConfig? = null//scheme调起
    var paySwitchConfig: PaySwitchConfig? = null //支付开关的相关配置
    var systemCode: String = "" //确认支付请求上送的系统编码
    var wxAppId: String = "" //微信支付使用的开放平台 appId
    var toastMsgListener: IToastMsgListener? = null //弹toast
    var loadIconListener: ILoadIconListener? = null //加载支付icon
    var routeCallback: IRouteCallback? = null // 支付路由
    var crossViewHolder: ICrossViewHolder? = null
    var paramOne: String = ""
    var paramTwo: String = ""
    var paramThree: String = ""
    var paramFour: String = ""
    var paramFive: String = ""
    var paramSix: String = ""
    var isEnabled: Boolean = true
}
