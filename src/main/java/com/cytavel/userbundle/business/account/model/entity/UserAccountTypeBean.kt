package com.cytavel.userbundle.business.account.model.entity

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * @desc 用户拓展类型
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class UserAccountTypeBean (
        /** id */
        var paymentInstitutionClassification: String = "",
        /** 描述 */
        var activityMsg: String? = "",
        /** 类型名称 */
        var typeName: String = "",
        /** 类型icon */
        var typeIcon: Int = 0)
