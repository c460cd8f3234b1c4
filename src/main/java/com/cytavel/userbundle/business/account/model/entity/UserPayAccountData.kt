package com.cytavel.userbundle.business.account.model.entity

import java.io.Serializable

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * @desc 绑定账户列表数据
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class UserPayAccountData (
        /**  账户列表 */
        var payAccountList: List<UserPayAccountInfoBean>? = null,
        /**  活动信息 */
        var aliPayMsg: String? = "",
        /**  提现是否需要授权姓名*/
        var aliPayNeedAuthSwitch: Boolean = true,
        /**  新提现账户验证开关 */
        var bindingBankCardSwitch: Boolean = false) : Serializable
