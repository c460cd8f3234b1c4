/*
 * Holds one payment account record; Jackson skips unknown JSON fields when reading it, and every
 * field except bindingCardType may be null.
 */
package com.cytavel.userbundle.business.account.model.entity

import java.io.Serializable

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class UserPayAccountInfoBean(
        var name: String? = "",
        var guid: String? = "",
        var bindingCardType: String = "",
        var unencryptedAccount: String? = "",
        var account: String? = "",
        var activityMsg: String? = ""
) : Serializable
