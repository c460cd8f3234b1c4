package com.cytavel.userbundle.business.account.model.entity

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * @desc 提现账户信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class UserAccountInfoBean(
        /** 姓名 */
        var name: String? = "",
        /** 身份证号 */
        var idCard: String? = "") {
}
