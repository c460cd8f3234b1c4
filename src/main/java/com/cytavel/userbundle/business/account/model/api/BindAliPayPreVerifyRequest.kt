/*
 * Pre-verification request for a binding; guid and name are nullable, while bindingAccount is
 * never null.
 */
package com.cytavel.userbundle.business.account.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("com.alphapay.withdraw.bindingAliPay.preVerify")
data class BindAliPayPreVerifyRequest(
    var guid: String? = "",// 用户ID
    var bindingAccount: String = "",// 绑定账号
    var name: String? = ""// 姓名
) : BaseApiModel()
