/*
 * Serializable pre-verification data for binding an Alipay account; Jackson skips unknown JSON
 * properties, and both strings default to empty.
 */
package com.cytavel.userbundle.business.account.model.entity

import java.io.Serializable

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class UserBindAliPayPreVerifyInfo(
        var verifyId: String? = "",
        var authParams: String? = "") : Serializable
