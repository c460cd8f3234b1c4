package com.cytavel.userbundle.business.account.model.entity

import java.io.Serializable

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * @desc 用户拓展类型列表
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class UserAccountTypeListBean (
        // 账户类型
        var paymentInstitutionClassifications: Array<String>? = null,
        // 活动信息
        var aliPayMsg: String? = "") : Serializable
