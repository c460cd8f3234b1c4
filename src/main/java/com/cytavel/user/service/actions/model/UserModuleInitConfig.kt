/*
 * Serializable set of login options for the user module, so it can be stored in a Bundle; every
 * field is nullable but defaults to true or an empty string, so callers set only what they change.
 */
package com.cytavel.user.service.actions.model

import java.io.Serializable

class UserModuleInitConfig(
        //是否开启支付宝登录
        var useAliPayLogin:Boolean? = true,
        //是否开启三方登录
        var useThirdPartyAuthLogin:Boolean? = true,
        //是否展示登录遇到问题界面
        var useLoginProblemView:Boolean? = true,
        //验证码登录action
        var verificationCodeLoginAction:String? = "",
        //登录页面协议链接
        var loginProtocolLink:String ? = "",
        //登录页面uba埋点后缀
        var loginTrackSuffix:String ? = "",
        //app标识
        var systemCode:String?="",
        //是否展示消息角标
        var showMessageBadger:Boolean? = true
) : Serializable
